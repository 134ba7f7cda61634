/*
 * Launches BuyFlowActivity against a local ApiServer and checks product loading, empty and error
 * states, payment, and the feedback entry. launch() can swap the seed's "products" array for given
 * JSON. launchAt() points "api_domains" at any URL, including a port with nothing listening. Tests
 * wait on the adapter's item count, the refresh indicator, toasts or the activity's purchasing
 * flag.
 */
package com.lorrolia.app.ui.recharge

import android.content.Intent
import android.view.View
import apiserver.ApiServer
import app.ui.handlers.LoadingDialog
import com.google.gson.JsonParser
import com.lorrolia.app.data.model.CommonDataResult
import gov.ofzow.ffslxc.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.ServerSocket
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class BuyFlowActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private var server: ApiServer? = null

    @After
    fun stop() {
        server?.stop()
    }

    private fun launchAt(url: String): BuyFlowActivity {
        // commit() stores the domain before the activity is built and starts its first request.
        app.getSharedPreferences("ant_vpn_sp", 0).edit().putString("api_domains", url).commit()
        return Robolectric.buildActivity(BuyFlowActivity::class.java).setup().get()
    }

    /**
     * products is JSON text that replaces the seed's "products" field. With null, the seed file is
     * served as it is, without a copy.
     */
    private fun launch(products: String? = null): BuyFlowActivity {
        var seed = File("stubs/apiserver/seed.json")
        if (products != null) {
            val json = JsonParser.parseString(seed.readText()).asJsonObject
            json.add("products", JsonParser.parseString(products))
            seed = File.createTempFile("seed", ".json").apply { writeText(json.toString()); deleteOnExit() }
        }
        return launchAt(ApiServer(app, seed).start().also { server = it }.url())
    }

    /**
     * The product load counts as finished once the swipe-refresh indicator has stopped.
     */
    private fun BuyFlowActivity.loaded() = !binding.swipeRefresh.isRefreshing

    /**
     * Uses the activity's own repository and gson, so the saved token is the one its later pay
     * request uses.
     */
    private fun BuyFlowActivity.logIn() = runBlocking {
        val reply = apiRepository.login("demo", "demo123", "login").data!!
        apiRepository.saveToken(gson.fromJson(reply, CommonDataResult::class.java).data!!.successToken!!)
    }

    /**
     * Row 0 must already have a view holder; otherwise !! fails the test.
     */
    private fun BuyFlowActivity.tapFirst() =
        binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

    @Test
    fun listLoaded() {
        val activity = launch()
        waitFor { activity.productAdapter.itemCount == 2 }
        assertEquals(View.GONE, activity.binding.tvEmpty.visibility)
    }

    @Test
    fun emptyListShowsEmptyView() {
        // One group with an empty product array yields zero rows.
        val activity = launch("""[{"name":"VIP","product":[]}]""")
        waitFor { activity.loaded() }
        assertEquals(0, activity.productAdapter.itemCount)
        assertEquals(View.VISIBLE, activity.binding.tvEmpty.visibility)
    }

    @Test
    fun networkErrorToasts() {
        // ServerSocket(0) takes a free port and use closes it at once, so the URL points at a port
        // with nothing listening and the request fails to connect.
        val activity = launchAt("http://127.0.0.1:${ServerSocket(0).use { it.localPort }}")
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("网络错误，请重试", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, activity.binding.tvEmpty.visibility)
    }

    @Test
    fun payOpensTheUnpaidPayPageAndIgnoresASecondTap() {
        val activity = launch()
        waitFor { activity.productAdapter.itemCount == 2 }
        activity.logIn()
        // A 300 ms reply delay keeps the first pay request in flight, so the second tap arrives
        // while purchasing is still true.
        server!!.replyDelayMillis = 300
        activity.tapFirst()
        activity.tapFirst()
        assertTrue(ShadowDialog.getLatestDialog() is LoadingDialog)
        waitFor { !activity.purchasing }
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // Fetches the opened page from the server; its body ends with "unpaid".
        assertTrue(URL(opened.dataString).readText().endsWith("unpaid"))
        // Only one page was started, so the second tap did nothing.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertNull(activity.loadingDialog)
    }

    @Test
    fun payErrorShowsMessage() {
        val activity = launch()
        waitFor { activity.productAdapter.itemCount == 2 }
        // Unlike the test above, no token is saved before tapping.
        activity.tapFirst()
        waitFor { !activity.purchasing }
        assertEquals("支付请求失败", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun feedbackEntryOpensTheFeedbackScreenWhichSubmitsATicket() {
        val activity = launch()
        activity.binding.tvFeedback.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(RechargeFeedbackActivity::class.java.name, intent.component!!.className)
        activity.logIn()
        // Builds the feedback screen from the intent the buy screen started, so it receives the
        // same extras.
        val feedback = Robolectric.buildActivity(RechargeFeedbackActivity::class.java, intent).setup().get()
        feedback.binding.etOrderId.setText("1")
        feedback.binding.btnSubmit.performClick()
        waitFor { feedback.binding.tvResult.text.isNotEmpty() }
        assertEquals("提交成功", feedback.binding.tvResult.text.toString())
    }
}
