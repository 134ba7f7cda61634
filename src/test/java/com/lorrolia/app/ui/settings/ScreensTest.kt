/*
 * Opens each settings-related screen directly with Robolectric against a local ApiServer whose URL
 * init stores under "api_domains". It checks language switching and restart, the about text, the
 * web page, notices, support tickets, and the app manager's selection. Screens started by a click
 * are captured from the application shadow and opened in turn with open(). Lists are laid out by
 * hand through row() so their rows have view holders before they are clicked.
 */
package com.lorrolia.app.ui.settings

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import apiserver.ApiServer
import app.di.AppComponent
import app.storage.UserPreferences
import com.lorrolia.app.App
import com.lorrolia.app.data.model.CommonDataResult
import com.lorrolia.app.ui.feedback.CustomerServiceActivity
import com.lorrolia.app.ui.main.MainActivity
import com.lorrolia.app.ui.message.MessageActivity
import com.lorrolia.app.ui.message.MessageDetailActivity
import com.lorrolia.app.ui.session.SessionActivity
import com.lorrolia.app.ui.web.WebActivity
import gov.ofzow.ffslxc.R
import gov.ofzow.ffslxc.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val server = ApiServer(app).start()
    /**
     * Taken from the same component the app uses; login() saves its token there.
     */
    private val repository = (app.generatedComponent() as AppComponent).apiRepositoryProvider.get()

    init {
        app.getSharedPreferences("ant_vpn_sp", 0).edit().putString("api_domains", server.url()).commit()
    }

    @After
    fun stop() = server.stop()

    private fun login() = runBlocking {
        val reply = repository.parseJson(CommonDataResult::class.java, repository.login("demo", "demo123", "login").data!!)!!
        repository.saveToken(reply.data!!.successToken!!)
    }

    /**
     * By default the intent targets the screen class itself. Passing an intent replays one
     * captured from another screen, along with its extras and flags.
     */
    private fun <T : Activity> open(screen: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(screen, intent ?: Intent(app, screen)).setup().get()

    /**
     * measure(0, 0) uses unspecified specs, and layout to 1000×2000 px binds the visible rows. A
     * position with no bound row fails on !!, and the row view must be a TextView.
     */
    private fun RecyclerView.row(position: Int): TextView {
        measure(0, 0)
        layout(0, 0, 1000, 2000)
        return findViewHolderForAdapterPosition(position)!!.itemView as TextView
    }

    @Test
    fun choosingALanguageSavesItAndRestartsTheMainScreenInThatLocale() {
        for ((code, settings, about) in listOf(
            Triple("en", "Settings", "About us"), Triple("zh-TW", "設定", "關於我們"), Triple("zh-CN", "设置", "关于我们"))) {
            val activity = open(LanguageActivity::class.java)
            // indexOfFirst gives -1 if the code is missing, and row() then fails.
            val row = LanguageActivity.languages.indexOfFirst { it.code == code }
            val list = activity.requireViewById<RecyclerView>(R.id.recyclerView)
            assertTrue(list.parent !is SwipeRefreshLayout)
            list.row(row).performClick()
            // peek waits without consuming; the next line takes the intent.
            waitFor { shadowOf(app).peekNextStartedActivity() != null }
            val restart = shadowOf(app).nextStartedActivity
            assertEquals(MainActivity::class.java.name, restart.component!!.className)
            // The restart clears the task, so MainActivity starts fresh in the new locale.
            assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
            assertEquals(code, activity.userPreferences.get(UserPreferences.LANGUAGE, ""))
            // The code is stored both in UserPreferences and as "sp_language" in "ant_vpn_sp".
            assertEquals(code, app.getSharedPreferences("ant_vpn_sp", 0).getString("sp_language", null))
            // Opening MainActivity with the captured restart intent should show its labels in the
            // chosen language.
            val main = open(MainActivity::class.java, restart)
            assertEquals(settings, main.requireViewById<TextView>(R.id.navSettings).text.toString())
            assertEquals(about, main.requireViewById<TextView>(R.id.moreAbout).text.toString())
        }
    }

    @Test
    fun aboutShowsTheAppAndReloadsTheStoredAccount() {
        val activity = open(AboutUsActivity::class.java)
        val content = activity.requireViewById<TextView>(R.id.tvContent)
        assertTrue(content.text.startsWith(activity.getString(R.string.app_name)))
        assertTrue(content.text.contains("版本 2.8.0"))
        // Stores a username, then btnAction makes the text reload and end with it.
        activity.storage.put(UserPreferences.USERNAME, "demo")
        activity.requireViewById<Button>(R.id.btnAction).performClick()
        waitFor { content.text.endsWith("demo") }
        assertTrue(content.text.endsWith("demo"))
    }

    @Test
    fun webPageOpensWithItsTitleAndUrlAndBackCloses() {
        val settings = open(SettingsActivity::class.java)
        // Starts the web page from the settings screen; its intent is captured and opened on the
        // next line.
        WebActivity.start(settings, "https://www.example.invalid/help", "Help")
        val activity = open(WebActivity::class.java, shadowOf(settings).nextStartedActivity)
        assertEquals("Help", activity.requireViewById<Toolbar>(R.id.toolbar).title)
        assertEquals("https://www.example.invalid/help", shadowOf(activity.requireViewById<WebView>(R.id.webView)).lastLoadedUrl)
        val toolbar = activity.requireViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is android.widget.ImageButton }.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun noticesListFromTheHomePageAndOpenTheirDetail() {
        val activity = open(MessageActivity::class.java)
        val list = activity.requireViewById<RecyclerView>(R.id.recyclerView)
        // The adapter may still be null until the notices arrive, so null counts as zero.
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        list.row(0).performClick()
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(MessageDetailActivity::class.java.name, detail.component!!.className)
        assertTrue(open(MessageDetailActivity::class.java, detail).requireViewById<TextView>(R.id.tvContent).text.isNotBlank())
    }

    @Test
    fun ticketsLoadForTheAccountAndCustomerServiceSubmitsOne() {
        // The support screens need a saved token.
        login()
        val service = open(CustomerServiceActivity::class.java)
        service.requireViewById<EditText>(R.id.etContent).setText("cannot connect")
        service.requireViewById<Button>(R.id.btnSubmit).performClick()
        val result = service.requireViewById<TextView>(R.id.tvResult)
        waitFor { result.text.isNotEmpty() }
        assertTrue(result.text.isNotEmpty())
        val sessions = open(SessionActivity::class.java)
        val list = sessions.requireViewById<RecyclerView>(R.id.recyclerView)
        // Waits for at least two tickets so that row(1) exists.
        waitFor { (list.adapter?.itemCount ?: 0) > 1 }
        assertTrue(list.parent !is SwipeRefreshLayout)
        list.row(1).performClick()
        // Tapping the ticket shows a toast containing the text submitted above.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("cannot connect"))
    }

    @Test
    fun appManagerRecordsTheChoiceOnTheItem() {
        // Installs a package so the app manager has at least one entry to list.
        shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().apply {
            packageName = "org.example.browser"
            applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = "org.example.browser"; name = "Browser" }
        })
        val activity = open(AppManagerActivity::class.java)
        val list = activity.requireViewById<RecyclerView>(R.id.recyclerView)
        // Same manual layout as row(), but these rows are CheckBoxes, not TextViews.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        val box = list.findViewHolderForAdapterPosition(0)!!.itemView as CheckBox
        box.performClick()
        // The click is recorded on the first app's selected flag.
        assertTrue(activity.apps[0].selected)
        assertTrue(list.parent !is SwipeRefreshLayout)
    }
}
