/*
 * Tests AcceleratorFragment, the page MainActivity shows in R.id.container, against a local
 * ApiServer and Robolectric's ShadowVpnService. home() points the app at the server and logs a
 * user in through a repository from a new AppComponent. It then builds MainActivity and polls
 * until the fragment has a view. VPN tests select a ServerNode on a loopback ServerSocket so a
 * connect has something to reach. They set ShadowVpnService's prepare result to control the
 * permission step, then wait on vpnState or the status text. @After disconnects any active VPN,
 * resets the shadow and stops the server, so the next test begins disconnected.
 */
package com.lorrolia.app.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import app.di.AppComponent
import app.network.DomainManager
import app.ui.main.ShowAppInfoDialog
import com.google.gson.Gson
import com.lorrolia.app.data.model.AppDetail
import com.lorrolia.app.data.model.CommonDataResult
import com.lorrolia.app.data.model.RecommendData
import com.lorrolia.app.data.model.ServerNode
import com.lorrolia.app.ui.node.ProxyListActivity
import com.lorrolia.app.ui.web.WebActivity
import com.lorrolia.app.vpn.VpnManager
import com.lorrolia.app.vpn.VpnManager.VpnState
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dialogs.AlertAdDialog
import gov.ofzow.ffslxc.R
import gov.ofzow.ffslxc.waitFor
import java.io.File
import java.net.InetAddress
import java.time.Duration
import kotlin.concurrent.thread
import java.net.ServerSocket
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import utils.ByteFormatter

@RunWith(RobolectricTestRunner::class)
class AcceleratorFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is a var because the popAdsWhenConnect test replaces it with a server built from a
     * changed seed.
     */
    private var server = ApiServer(app).start()
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * Reads the activity from whichever controller home() built last.
     */
    private val activity get() = controller.get()

    @After
    fun stop() {
        VpnManager.active?.disconnect()
        ShadowVpnService.reset()
        server.stop()
    }

    /** Logs [user] in on the API stand-in, opens the main screen and returns its home page. */
    private fun home(user: String = "demo"): AcceleratorFragment {
        // Stored with commit() before anything is built, so the repository and the activity both
        // use this server.
        app.getSharedPreferences("ant_vpn_sp", 0).edit().putString(DomainManager.KEY_DOMAINS, server.url()).commit()
        runBlocking {
            val repo = AppComponent(ApplicationContextModule(app)).apiRepositoryProvider.get()
            // Passwords follow the user plus 123 pattern, for example demo123.
            val reply = repo.login(user, user + "123", "login").data!!
            // The saved token makes the main screen open as logged in.
            repo.saveToken(repo.parseJson(CommonDataResult::class.java, reply)!!.data!!.successToken!!)
        }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        var fragment: AcceleratorFragment? = null
        // The fragment appears asynchronously, so the loop polls until it exists and has a view.
        waitFor {
            fragment = activity.supportFragmentManager.findFragmentById(R.id.container) as? AcceleratorFragment
            fragment?.view != null
        }
        return fragment!!
    }

    private fun localServer(port: Int) = ServerNode(description = "Tokyo 01", country = "jp", ip = "127.0.0.1", port = "$port")

    @Test
    fun statusAndStartButtonFollowTheVpnState() {
        val f = home()
        val b = f.binding
        assertEquals(app.getString(R.string.vpn_disconnected_status), b.tvStatus.text)
        // renderVpnState is called directly here, so no connection is made.
        f.renderVpnState(VpnState.CONNECTING)
        assertEquals(app.getString(R.string.vpn_connecting_status), b.tvStatus.text)
        assertEquals(View.VISIBLE, b.ivLoading.visibility)
        f.renderVpnState(VpnState.CONNECTED)
        assertEquals(View.GONE, b.ivLoading.visibility)
        assertTrue(b.ivStart.isSelected)
    }

    @Test
    fun stateChangedWhileTheViewIsGoneShowsOnItsReturn() {
        val f = home()
        val vpn = f.viewModel.vpnManager
        // subscriptionCount counts the collectors of vpnState; the cast requires vpnState to be a
        // MutableStateFlow.
        val collectors = (vpn.vpnState as MutableStateFlow).subscriptionCount
        val before = collectors.value
        val fragments = activity.supportFragmentManager
        fragments.beginTransaction().detach(f).commitNow()
        fragments.beginTransaction().attach(f).commitNow()
        // A detach and attach cycle must leave the collector count unchanged, so returning views
        // do not stack up collectors.
        assertEquals(before, collectors.value)
        val crashes = mutableListOf<Throwable>()
        // Errors thrown on the test thread while the view is gone are gathered instead of crashing
        // the test, then asserted to be empty.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        fragments.beginTransaction().detach(f).commitNow()
        // A null prepare result means the permission is already held, so connect needs no consent
        // screen.
        ShadowVpnService.setPrepareResult(null)
        ServerSocket(0, 5, InetAddress.getLoopbackAddress()).use { socket ->
            vpn.setSelectedServer(localServer(socket.localPort))
            // The state becomes connected while the fragment has no view; attaching it again must
            // then render that state.
            runBlocking { vpn.connect() }
            shadowOf(Looper.getMainLooper()).idle()
            // The handler is removed before asserting, so later errors are reported normally.
            Thread.currentThread().uncaughtExceptionHandler = null
            assertEquals(emptyList<Throwable>(), crashes)
            fragments.beginTransaction().attach(f).commitNow()
            assertEquals(app.getString(R.string.vpn_connected_status), f.binding.tvStatus.text)
        }
    }

    @Test
    fun startConnectsToTheSelectedServerThenDisconnects() {
        val f = home()
        val vpn = f.viewModel.vpnManager
        ServerSocket(0, 5, InetAddress.getLoopbackAddress()).use { socket ->
            vpn.setSelectedServer(localServer(socket.localPort))
            f.binding.ivStart.performClick()
            // The first connect asks for the VPN permission; granting it continues the connect.
            val consent = shadowOf(activity).nextStartedActivityForResult.intent
            ShadowVpnService.setPrepareResult(null)
            // The prepare result is set to null before the OK result arrives, so the resumed
            // connect finds the permission granted.
            shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, null)
            waitFor { f.binding.tvStatus.text == app.getString(R.string.vpn_connected_status) }
            assertEquals(VpnState.CONNECTED, vpn.vpnState.value)
            assertTrue(f.binding.ivStart.isSelected)
            // The downlink text is filled in once connected.
            assertTrue(f.binding.downlinkText.text.isNotEmpty())
            // A second click on the start button disconnects.
            f.binding.ivStart.performClick()
            waitFor { f.binding.tvStatus.text == app.getString(R.string.vpn_disconnected_status) }
            assertEquals(VpnState.DISCONNECTED, vpn.vpnState.value)
        }
    }

    @Test
    fun globalModeSwitchTurnsOnBestLine() {
        val f = home()
        // The switch sets bestLineEnabled on the manager once the main looper has run.
        f.binding.switchGlobalMode.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(f.viewModel.vpnManager.bestLineEnabled)
    }

    @Test
    fun recommendedAppsDialogOpensTheTappedApp() {
        val f = home()
        // ShowAppInfoDialog is invoked directly with one app and no server call.
        ShowAppInfoDialog(f).invoke(RecommendData(listOf(AppDetail(name = "Browser", url = "https://www.example.invalid/browser"))))
        shadowOf(Looper.getMainLooper()).idle()
        val list = f.appInfoDialog!!.requireView() as RecyclerView
        // The list has no real layout pass here, so measuring and laying it out by hand creates
        // the child row to click.
        list.measure(0, 0)
        list.layout(0, 0, 500, 500)
        list.getChildAt(0).performClick()
        // Tapping the row starts an activity whose data is the app's url.
        assertEquals("https://www.example.invalid/browser", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun startWithoutServerOpensTheServerList() {
        home().binding.ivStart.performClick()
        // With no server selected, start shows a toast and opens ProxyListActivity for a result.
        assertEquals(app.getString(R.string.v2_home_choose), ShadowToast.getTextOfLatestToast())
        assertEquals(ProxyListActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun chosenServerIsShownWithItsFlag() {
        val f = home()
        f.binding.llLocation.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        // The extra mirrors what ProxyListActivity returns: the node as Gson JSON under
        // Key.CHOOSE_LINE. Port 1 is never connected to in this test.
        val chosen = Intent().putExtra(Key.CHOOSE_LINE, Gson().toJson(localServer(1)))
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, chosen)
        waitFor { f.binding.tvLocation.text == "Tokyo 01" }
        // Country jp must resolve to a flag drawable.
        assertNotNull(f.binding.ivCountry.drawable)
    }

    @Test
    fun serverChosenWhileConnectedIsReconnectedTo() {
        val f = home()
        val vpn = f.viewModel.vpnManager
        ShadowVpnService.setPrepareResult(null)
        // Two listeners are used: the first takes the initial connection and the second detects
        // the reconnect.
        ServerSocket(0, 5, InetAddress.getLoopbackAddress()).use { first ->
            ServerSocket(0, 5, InetAddress.getLoopbackAddress()).use { second ->
                vpn.setSelectedServer(localServer(first.localPort))
                f.binding.ivStart.performClick()
                waitFor { vpn.vpnState.value == VpnState.CONNECTED }
                f.binding.llLocation.performClick()
                val started = shadowOf(activity).nextStartedActivityForResult.intent
                val chosen = localServer(second.localPort).copy(description = "Tokyo 02")
                shadowOf(activity).receiveResult(started, Activity.RESULT_OK, Intent().putExtra(Key.CHOOSE_LINE, Gson().toJson(chosen)))
                // accept() gives up after 5 seconds, so a missing reconnect fails the test instead
                // of hanging it.
                second.soTimeout = 5000
                var reconnected = false
                // accept() blocks on a worker thread while this thread idles the main looper in 20
                // ms steps, up to 300 rounds. The loop leaves early once accept has returned and
                // the state is connected again.
                thread { reconnected = runCatching { second.accept() }.isSuccess }.also { accept ->
                    repeat(300) {
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                        if (!accept.isAlive && vpn.vpnState.value == VpnState.CONNECTED) return@also
                        Thread.sleep(20)
                    }
                }
                assertTrue(reconnected)
                assertEquals(VpnState.CONNECTED, vpn.vpnState.value)
                // The location label follows the newly chosen node.
                assertEquals("Tokyo 02", f.binding.tvLocation.text)
            }
        }
    }

    @Test
    fun connectShowsTheRecommendedAppsWhenTheHomePageAsks() {
        // The shared server is replaced by one whose seed sets popAdsWhenConnect to true.
        server.stop()
        val seed = File.createTempFile("seed", ".json")
        // This is a plain text replace, so the seed file must contain exactly this spacing.
        seed.writeText(File("stubs/apiserver/seed.json").readText().replace("\"popAdsWhenConnect\": false", "\"popAdsWhenConnect\": true"))
        server = ApiServer(app, seed).start()
        val f = home()
        // The test waits until the home data has set the flag before it clicks start.
        waitFor { f.viewModel.popAdsWhenConnect }
        ShadowVpnService.setPrepareResult(null)
        ServerSocket(0, 5, InetAddress.getLoopbackAddress()).use { socket ->
            f.viewModel.vpnManager.setSelectedServer(localServer(socket.localPort))
            f.binding.ivStart.performClick()
            waitFor { f.appInfoDialog?.isAdded == true }
        }
    }

    @Test
    fun remainingFlowOrUnlimitedText() {
        val demo = home("demo")
        // 6L shl 30 is 6 × 2^30 = 6442450944 bytes. The demo account shows that remaining flow as
        // formatted by ByteFormatter, while vip shows the unlimited string.
        waitFor { demo.binding.tvFlow.text == ByteFormatter.formatBytes(6L shl 30) }
        // Calling home() again replaces controller, so activity now refers to the vip screen.
        val vip = home("vip")
        waitFor { vip.binding.tvFlow.text == app.getString(R.string.un_limit_flow) }
    }

    @Test
    fun signInButtonShowsThenSignsIn() {
        val button = home().binding.signInButton
        waitFor { button.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.sign_in_btn), button.text)
        button.performClick()
        waitFor { button.visibility == View.GONE }
        // The sign-in is recorded on the server, raising signCount for demo to 1.
        assertEquals(1, server.account("demo")!!["signCount"].asInt)
    }

    @Test
    fun marqueeShowsTheLanternTextAndOpensItsLink() {
        val marquee = home().binding.tvMarquee
        waitFor { marquee.visibility == View.VISIBLE }
        // The marquee joins its entries with four spaces.
        assertEquals("Welcome    Invite friends and get free VIP days", marquee.text.toString())
        marquee.performClick()
        assertEquals(WebActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun alertAdShowsOncePerId() {
        val f = home()
        var dialog: AlertAdDialog? = null
        waitFor {
            dialog = f.childFragmentManager.findFragmentByTag("AlertAdDialog") as? AlertAdDialog
            dialog?.view != null
        }
        (dialog!!.requireView() as ViewGroup).getChildAt(0).performClick()
        waitFor { server.adClicks["ad1"] == 1 && f.childFragmentManager.findFragmentByTag("AlertAdDialog") == null }
        // Leaving and resuming the activity must not show the same ad id again.
        controller.pause().stop().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(f.childFragmentManager.findFragmentByTag("AlertAdDialog"))
    }

    @Test
    fun refusedVpnPermissionShowsItsToast() {
        val f = home()
        // A non-null prepare intent means consent is required.
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        ServerSocket(0, 5, InetAddress.getLoopbackAddress()).use { socket ->
            f.viewModel.vpnManager.setSelectedServer(localServer(socket.localPort))
            f.binding.ivStart.performClick()
            val started = shadowOf(activity).nextStartedActivityForResult.intent
            // Cancelling the consent shows the denial toast and leaves the state disconnected.
            shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(app.getString(R.string.vpn_permission_denied), ShadowToast.getTextOfLatestToast())
            assertEquals(VpnState.DISCONNECTED, f.viewModel.vpnManager.vpnState.value)
        }
    }
}
