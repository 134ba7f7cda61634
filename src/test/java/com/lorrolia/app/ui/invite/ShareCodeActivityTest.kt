/*
 * Tests ShareCodeActivity's code, QR, copy and save actions, plus the two screens it links to.
 * launch() writes the share code, VIP code and VIP days into the storage provider from the app's
 * AppComponent. It does this before building the activity, which reads the values during setup.
 * The invite-record and gift-code tests run a local ApiServer only for the duration of their body,
 * through withServer. logIn fetches a token through the activity's own repository and Gson and
 * saves it, so later requests carry it.
 */
package com.lorrolia.app.ui.invite

import android.content.ClipboardManager
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.provider.MediaStore
import apiserver.ApiServer
import app.di.AppComponent
import app.network.ApiRepository
import com.google.gson.Gson
import app.storage.UserPreferences
import com.lorrolia.app.App
import com.lorrolia.app.data.model.CommonDataResult
import gov.ofzow.ffslxc.R
import gov.ofzow.ffslxc.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import wrappers.DispatchingListener

@RunWith(RobolectricTestRunner::class)
class ShareCodeActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * runBlocking holds the test thread until the token is saved. The reply's data is a JSON
     * string, parsed again into CommonDataResult to reach successToken.
     */
    private fun logIn(repository: ApiRepository, gson: Gson) = runBlocking {
        val reply = repository.login("demo", "demo123", "login").data!!
        repository.saveToken(gson.fromJson(reply, CommonDataResult::class.java).data!!.successToken!!)
    }

    private fun withServer(test: () -> Unit) {
        val server = ApiServer(app).start()
        app.getSharedPreferences("ant_vpn_sp", 0).edit().putString("api_domains", server.url()).commit()
        // finally stops the server even when an assertion inside test() fails.
        try { test() } finally { server.stop() }
    }

    private fun launch(shareCode: String): ShareCodeActivity {
        (App.instance.generatedComponent() as AppComponent).storageProvider.get().run {
            put(UserPreferences.SHARE_CODE, shareCode)
            put(UserPreferences.VIP_CODE, shareCode)
            put(UserPreferences.VIP_DAYS, "7")
        }
        return Robolectric.buildActivity(ShareCodeActivity::class.java).setup().get()
    }

    @Test
    fun showsCodeAndQrThenCopiesAndSaves() {
        val activity = launch("DEMO01")
        val b = activity.binding
        waitFor { b.qrCodeImage.drawable != null }
        assertEquals(app.getString(R.string.v2_share_hint_4, "DEMO01"), b.hintText.text.toString())
        // VIP_DAYS appears in the badge.
        assertEquals("7", b.infoBadgeText.text.toString())

        b.btnCopy.performClick()
        // Copy puts the code into the first clip item and shows a toast.
        val clip = app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals("DEMO01", clip.getItemAt(0).text.toString())
        assertEquals("邀请码已复制", ShadowToast.getTextOfLatestToast())

        b.btnSave.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "已保存到相册" }
        // Exactly one MediaStore insert is expected: into external images, with a display name
        // starting ant_vpn_qr_.
        val insert = shadowOf(activity.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.uri)
        assertTrue(insert.contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).startsWith("ant_vpn_qr_"))

        b.tvInviteRecord.performClick()
        // The invite-record link starts InviteRecordActivity.
        assertEquals(InviteRecordActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun noShareCodeNoQrNoCopyNoSave() {
        // An empty share code draws no QR. Copy then shows no toast at all, and save shows its own
        // toast without inserting anything.
        val activity = launch("")
        val b = activity.binding
        // idle() runs pending main-looper work, so a QR generated asynchronously would already be
        // visible here.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(b.qrCodeImage.drawable)
        b.btnCopy.performClick()
        assertNull(ShadowToast.getTextOfLatestToast())
        b.btnSave.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("二维码尚未生成", ShadowToast.getTextOfLatestToast())
        assertTrue(shadowOf(activity.contentResolver).insertStatements.isEmpty())
    }

    @Test
    fun inviteRecordsLoadOnPullToRefresh() {
        withServer {
            val activity = Robolectric.buildActivity(InviteRecordActivity::class.java).setup().get()
            // Logged out: the server refuses the list.
            waitFor { ShadowToast.getTextOfLatestToast() != null }
            // No records are shown while logged out.
            assertEquals(0, activity.adapter.count)

            logIn(activity.repository, activity.gson)
            // DispatchingListener with index 2 triggers the activity's refresh, as a
            // pull-to-refresh gesture would.
            DispatchingListener(2, activity).onRefresh()
            waitFor { activity.adapter.count == 1 }
            // The single record belongs to the logged-in account, and its text starts with vip.
            assertTrue(activity.adapter.getItem(0)!!.startsWith("vip"))
        }
    }

    @Test
    fun giftCodeRedeemsOnce() {
        withServer {
            val activity = Robolectric.buildActivity(GiftCodeActivity::class.java).setup().get()
            logIn(activity.repository, activity.gson)
            val result = activity.findViewById<TextView>(R.id.tvResult)!!
            activity.findViewById<EditText>(R.id.etCode)!!.setText("VIP7-2024")
            activity.findViewById<Button>(R.id.btnExchange)!!.performClick()
            waitFor { result.text.isNotEmpty() }
            // The first exchange shows the success text with VIP +7 days. The second click on the
            // same code must get the already-used message.
            assertEquals("兑换成功，VIP +7 天", result.text.toString())
            activity.findViewById<Button>(R.id.btnExchange)!!.performClick()
            waitFor { result.text.toString() == "兑换码已使用" }
        }
    }
}
