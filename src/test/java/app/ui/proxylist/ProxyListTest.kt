/*
 * Launches ProxyListActivity against a local ApiServer whose seed lists three nodes. It then
 * checks loading, the free/charge split, pinging, selection and the error path. launch() rewrites
 * the seed's server list and starts the server, or points at a closed port when the API should be
 * down. It stores that URL under api_domains in ant_vpn_sp, and only after that builds the
 * activity. row() and pingText() read adapter positions from the RecyclerView inside a given tab
 * container. waitFor polls until the asynchronous loads and pings have landed.
 */
package app.ui.proxylist

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.lorrolia.app.data.model.ServerNode
import com.lorrolia.app.ui.main.Key
import com.lorrolia.app.ui.node.ProxyListActivity
import gov.ofzow.ffslxc.R
import gov.ofzow.ffslxc.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class ProxyListTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This listening socket stays open until stop(), so pings to the free nodes' port can connect.
     */
    private val open = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    /**
     * Binding port 0 yields a free port number, and closing it at once leaves a port where nothing
     * listens.
     */
    private val closedPort = ServerSocket(0).use { it.localPort }
    private var server: ApiServer? = null

    @After
    fun stop() {
        // server stays null when launch(apiUp = false) ran, hence the safe call.
        server?.stop()
        open.close()
    }

    /** Stand-in serving our own nodes: two free ones on an open port, a charge one on a closed port. */
    private fun launch(apiUp: Boolean = true): ProxyListActivity {
        val seed = JsonParser.parseString(File("stubs/apiserver/seed.json").readText()).asJsonObject
        // The free and trial nodes share the open port, and the charge node uses localhost with
        // the closed port. Ping results are therefore keyed by two hosts.
        seed.add("servers", JsonParser.parseString("""[
            {"description":"Free A","payType":"free","ip":"127.0.0.1","port":"${open.localPort}"},
            {"description":"Trial B","payType":"trial","ip":"127.0.0.1","port":"${open.localPort}"},
            {"description":"VIP C","payType":"charge","ip":"localhost","port":"$closedPort"}]"""))
        val file = File.createTempFile("seed", ".json").apply { writeText(seed.toString()); deleteOnExit() }
        // With apiUp false the URL targets the closed port, so the API request cannot connect.
        val url = if (apiUp) ApiServer(app, file).start().also { server = it }.url() else "http://127.0.0.1:$closedPort"
        // commit() writes synchronously, so the activity built on the next line already finds the
        // URL.
        app.getSharedPreferences("ant_vpn_sp", 0).edit().putString("api_domains", url).commit()
        return Robolectric.buildActivity(ProxyListActivity::class.java).setup().get()
    }

    private fun row(activity: ProxyListActivity, list: Int, position: Int): RecyclerView.ViewHolder? =
        activity.findViewById<android.view.View>(list)!!.findViewById<RecyclerView>(R.id.recyclerView)!!
            .findViewHolderForAdapterPosition(position)

    private fun pingText(activity: ProxyListActivity, list: Int) =
        row(activity, list, 0)?.itemView?.findViewById<TextView>(R.id.tvPing)?.text?.toString()

    @Test
    fun loadsSplitsAndPings() {
        val activity = launch()
        val vm = activity.viewModel
        // Only two entries are expected, because both free nodes share the host 127.0.0.1.
        waitFor { vm.pingResults.value.size == 2 }
        assertEquals(listOf("Free A", "Trial B"), vm.freeServers.value.map { it.description })
        assertEquals(listOf("VIP C"), vm.chargeServers.value.map { it.description })
        assertTrue(vm.pingResults.value["127.0.0.1"]!! >= 0)
        // -1 marks the host whose port refuses connections.
        assertEquals(-1L, vm.pingResults.value["localhost"])
        // A reachable row shows its latency ending in ms.
        waitFor { pingText(activity, R.id.freeContainer)?.endsWith("ms") == true }
        // The charge list sits in the second tab, which is selected before its row text is read.
        activity.binding.tabLayout.getTabAt(1)!!.select()
        waitFor { pingText(activity, R.id.chargeContainer) == activity.getString(R.string.ping_failed) }
    }

    @Test
    fun tapReturnsTheServerAsJson() {
        val activity = launch()
        waitFor { row(activity, R.id.freeContainer, 0) != null }
        row(activity, R.id.freeContainer, 0)!!.itemView.performClick()
        waitFor { activity.isFinishing }
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The result extra carries the chosen node as Gson JSON under Key.CHOOSE_LINE, with the
        // port kept as a string.
        val node = Gson().fromJson(result.resultIntent.getStringExtra(Key.CHOOSE_LINE), ServerNode::class.java)
        assertEquals("Free A", node.description)
        assertEquals(open.localPort.toString(), node.port)
    }

    @Test
    fun loadErrorIsShown() {
        val activity = launch(apiUp = false)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertNotNull(ShadowToast.getTextOfLatestToast())
        // A failed load leaves the server list empty as well as showing a toast.
        assertTrue(activity.viewModel.servers.value.isEmpty())
    }
}
