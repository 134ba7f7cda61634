/*
 * Drives MainActivity under Robolectric against a local ApiServer, then checks the screen through
 * its binding views, started intents, dialogs and toasts. Each test calls open() first. open()
 * serves the seed JSON, possibly edited, from a temp file, stores the server URL under
 * DomainManager.KEY_DOMAINS in the "ant_vpn_sp" preferences, and only then builds the activity, so
 * the activity's requests reach that server. Asynchronous work is awaited with until(), which
 * advances the main looper and polls a condition. stop() shuts the server down after every test.
 */
package com.lorrolia.app.ui.main

import android.app.AppOpsManager
import android.content.DialogInterface
import android.content.Intent
import com.lorrolia.app.data.model.CommonDataResult
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import apiserver.ApiServer
import app.network.DomainManager
import app.storage.UserPreferences
import app.ui.handlers.DownloadDialog
import com.lorrolia.app.ui.auth.LoginActivity
import com.lorrolia.app.ui.message.MessageActivity
import com.lorrolia.app.ui.recharge.BuyFlowActivity
import gov.ofzow.ffslxc.R
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import storage.AuthStorage

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Nullable because only open() assigns it, and stop() uses ?. so it still runs if open() threw
     * before the server was started.
     */
    private var server: ApiServer? = null
    /**
     * Assigned by open(). Reading it before open() throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: MainActivity

    @After
    fun stop() {
        server?.stop()
    }

    /**
     * Polls at most 300 rounds. Each round advances the main looper 20 ms of virtual time before
     * checking, so even a condition that is already true gets one idle pass first. If the
     * condition never holds, it fails with "timed out" after roughly 300 × 20 ms = 6 s of real
     * sleeping.
     */
    private fun until(check: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (check()) return
            // idleFor only moves the main looper's clock, so a real sleep gives worker threads
            // time to receive the server's replies.
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /** Opens the main screen against the API stand-in, whose seed may be changed first. */
    private fun open(seed: (String) -> String = { it }) {
        // The seed lambda receives the whole seed text and returns what will be served; the
        // default returns it unchanged. Writing the result to a fresh temp file leaves the shared
        // seed file on disk untouched.
        val file = File.createTempFile("seed", ".json").apply { writeText(seed(File("stubs/apiserver/seed.json").readText())) }
        val api = ApiServer(app, file).start().also { server = it }
        // commit() writes synchronously, so the domain is stored before the activity below is
        // created and makes its first request.
        app.getSharedPreferences("ant_vpn_sp", 0).edit().putString(DomainManager.KEY_DOMAINS, api.url()).commit()
        // setup() takes the activity through create, start and resume to a visible state, so its
        // startup requests are already under way when open() returns.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Consumes the next started intent from the shadow and returns its component class name.
     * Returns null if nothing was started or the intent has no component.
     */
    private fun started() = shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun userPanelMasksMobileAndShowsInviter() {
        open()
        // Feeding the emitter directly lets the test choose the displayed values without going
        // through the view model.
        val emitter = ObserveStateCoroutine.UserInfoCollector.UserInfoEmitter(activity)
        val b = activity.binding
        // The 11-digit mobile keeps its first 3 and last 4 digits around four stars: 13812345678
        // becomes 138****5678. An invitedBy of "0" shows v2_left_acc_4 instead of an inviter code.
        runBlocking { emitter.emit(MainViewModel.UserDisplayInfo("u1", "13812345678", "2030-01-01", invitedBy = "0")) }
        assertEquals("138****5678", b.usernameView.text.toString())
        assertEquals("2030-01-01", b.expireView.text.toString())
        assertEquals(activity.getString(R.string.v2_left_acc_4), b.affView.text.toString())
        // Empty name and mobile fall back to the login hint, and a real inviter code is formatted
        // into left_aff.
        runBlocking { emitter.emit(MainViewModel.UserDisplayInfo("", "", "", invitedBy = "DEMO01")) }
        assertEquals(activity.getString(R.string.left_login_hint), b.usernameView.text.toString())
        assertEquals(activity.getString(R.string.left_aff, "DEMO01"), b.affView.text.toString())
    }

    @Test
    fun drawerRowClosesDrawerThenOpensItsScreen() {
        open()
        val drawer = activity.binding.drawerLayout
        activity.binding.btnMenu.performClick()
        // Robolectric draws no frames, so the test scrolls the drawer's slide animation itself.
        until { drawer.computeScroll(); drawer.isDrawerOpen(GravityCompat.START) }
        activity.binding.navNotice.performClick()
        // Nothing is started at the moment of the click; the screen only opens once the drawer has
        // closed.
        assertNull(started())
        // started() consumes one intent per poll, so any other activity started meanwhile would be
        // discarded while waiting for MessageActivity.
        until { drawer.computeScroll(); started() == MessageActivity::class.java.name }
        assertFalse(drawer.isDrawerVisible(GravityCompat.START))
    }

    @Test
    fun moreToggleExpandsAndCollapses() {
        open()
        val b = activity.binding
        b.moreToggle.performClick()
        // The toggle only changes the menu's visibility; the activity stays resumed.
        assertTrue(activity.isResumed)
        assertEquals(View.VISIBLE, b.moreMenu.visibility)
        b.moreToggle.performClick()
        assertEquals(View.GONE, b.moreMenu.visibility)
    }

    @Test
    fun helpAndFeedbackOpenTheLinksOfTheHomePage() {
        open()
        val repo = activity.apiRepository
        // Logs the demo account in through the activity's own repository and saves the token, so
        // loadUserInfo fetches that account's home-page data. Each !! fails the test if part of
        // the reply is missing.
        runBlocking { repo.saveToken(repo.parseJson(CommonDataResult::class.java, repo.login("demo", "demo123", "login").data!!)!!.data!!.successToken!!) }
        activity.viewModel.loadUserInfo()
        // A non-empty KEY_WEB_URL in preferences marks that the home-page reply has been stored.
        until { activity.userPreferences.getString(UserPreferences.KEY_WEB_URL, "").isNotEmpty() }
        var next: Intent? = null
        activity.binding.moreHelp.performClick()
        // also() stores the intent in next while the null check ends the wait. nextStartedActivity
        // consumes it, so the second wait sees only the feedback intent.
        until { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        // Help passes its link as the "url" extra, while feedback below puts its link in the
        // intent data.
        assertEquals("https://www.example.invalid/help", next!!.getStringExtra("url"))
        activity.binding.moreFeedback.performClick()
        until { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        assertEquals("https://www.example.invalid/feedback", next!!.dataString)
    }

    @Test
    fun failedAutoLoginClearsCredentialsAndOpensLogin() {
        open()
        // Registers an external directory and allows the manage-external-storage app-op before
        // AuthStorage is used below.
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        // A wrong password is stored so that the auto-login started by moreLogin fails.
        AuthStorage.save("demo", "wrong")
        activity.binding.moreLogin.performClick()
        until { started() == LoginActivity::class.java.name }
        // After the failure, the stored username is gone and no auth dialog is left on the
        // activity.
        assertNull(AuthStorage.mmkv!!.decodeString("auth_username"))
        assertNull(activity.authDialog)
    }

    @Test
    fun nodeModeWithoutPremiumOffersTheBuyFlow() {
        open()
        activity.binding.nodeModeSwitch.performClick()
        // single() fails the test if zero or more than one AlertDialog was shown.
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().single()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work posted by the button click so the start of BuyFlowActivity is recorded.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(BuyFlowActivity::class.java.name, started())
        // The label stays on manual because the mode was not switched.
        assertEquals(activity.getString(R.string.node_mode_manual_label), activity.binding.nodeModeLabel.text.toString())
    }

    @Test
    fun nodeModeWithPremiumTogglesAndLabelFollows() {
        open()
        // Sets the VIP expiry one day ahead (86,400,000 ms = 24 × 60 × 60 × 1000), so the account
        // counts as premium.
        activity.userPreferences.put(UserPreferences.VIP_EXPIRE, System.currentTimeMillis() + 86_400_000L)
        activity.binding.nodeModeSwitch.performClick()
        until { activity.binding.nodeModeLabel.text.toString() == activity.getString(R.string.node_mode_auto_label) }
        assertEquals(activity.getString(R.string.node_mode_switched_auto), ShadowToast.getTextOfLatestToast())
        activity.binding.nodeModeSwitch.performClick()
        until { activity.binding.nodeModeLabel.text.toString() == activity.getString(R.string.node_mode_manual_label) }
    }

    @Test
    fun checkUpdateWithoutUpdateSaysLatest() {
        open()
        activity.binding.moreUpdate.performClick()
        // The expected text is compared as a literal, not read from a string resource.
        until { ShadowToast.getTextOfLatestToast() == "已是最新版本" }
    }

    @Test
    fun updateDownloadFailureResetsDialog() {
        // Sets isUpdate to 1 and points downloadUrl at a missing file on the server, so an update
        // is offered and its download fails. The replacements only match the exact spacing written
        // here; if the seed is formatted differently nothing changes and the wait below times out.
        open { it.replace("\"isUpdate\": 0", "\"isUpdate\": 1").replace("\"downloadUrl\": \"\"", "\"downloadUrl\": \"{server}/missing.apk\"") }
        activity.binding.moreUpdate.performClick()
        // The home page's alert ad may open its own dialog meanwhile, so the download dialog is looked up by type.
        until { ShadowDialog.getShownDialogs().any { it is DownloadDialog } }
        val dialog = ShadowDialog.getShownDialogs().first { it is DownloadDialog } as DownloadDialog
        val download = dialog.findViewById<View>(R.id.btnConfirm)!!
        download.performClick()
        // The confirm button is disabled while the download runs.
        assertFalse(download.isEnabled)
        until { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.str_apk_download_exception) }
        // The failure toast comes with the button re-enabled, so the user can try again.
        assertTrue(download.isEnabled)
        dialog.findViewById<View>(R.id.btnCancel)!!.performClick()
        assertFalse(dialog.isShowing)
    }
}
