package app.network

import android.content.Context
import gov.ofzow.ffslxc.R

/**
 * The API address list: the api_domains string-array (config.xml), or at run time a
 * comma-separated list under [KEY_DOMAINS] in the "ant_vpn_sp" preferences.
 */
class DomainManager(private val context: Context) {
    /**
     * currentDomain takes this modulo the list size, so it stays in range if the list shrinks.
     */
    var index = 0

    /**
     * Read on every access. A stored value that is blank or only commas falls back to the resource
     * array.
     */
    val domains: List<String>
        get() = context.getSharedPreferences("ant_vpn_sp", Context.MODE_PRIVATE).getString(KEY_DOMAINS, null)
            ?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }?.takeIf { it.isNotEmpty() }
            ?: context.resources.getStringArray(R.array.api_domains).toList()

    val currentDomain: String
        get() = domains.let { it[index % it.size] }

    fun currentUrl(): String = currentDomain.trimEnd('/') + "/api/"

    fun switchDomain() {
        // Wraps round after the last domain: with 3 domains, 2 becomes 0.
        index = (index + 1) % domains.size
    }

    companion object {
        const val KEY_DOMAINS = "api_domains"
    }
}
