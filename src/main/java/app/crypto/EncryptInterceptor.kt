/*
 * Moves requests aimed at the placeholder host onto the scheme, host and port of DomainManager's
 * current domain. Path and query stay as Retrofit built them, and requests to other hosts go out
 * untouched.
 */
package app.crypto

import app.network.DomainManager
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/** Sends calls made against Retrofit's placeholder base URL to the current API domain. */
class EncryptInterceptor(private val domainManager: DomainManager) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.url.host != "placeholder.local") return chain.proceed(request)
        // The domain is read on every call, so a switchDomain takes effect on the next request.
        val base = domainManager.currentUrl().toHttpUrl()
        val url = request.url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
