/*
 * Drives the app's launcher entry point under Robolectric against a local ApiServer. Before each
 * launch the server's URL is written into shared preferences, so the splash screen's API calls
 * reach it. One test walks a first start from splash through the welcome guide to the main screen,
 * then checks that a second launch skips the guide. The other test first points the API at a
 * closed port and checks the retry UI, then points it at a live server and presses retry. Screen
 * changes are read as recorded started-activity intents, and the tests build each next activity
 * themselves from the intent. The server field links each test to the After hook that stops it.
 */
package com.lorrolia.app.ui.splash

import android.app.Activity
import android.content.Intent
import android.view.View
import apiserver.ApiServer
import app.network.DomainManager
import app.storage.UserPreferences
import com.google.gson.Gson
import com.lorrolia.app.ui.main.MainActivity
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
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Stays null in a test that never starts a server, in which case stop() does nothing.
     */
    private var server: ApiServer? = null

    @After
    fun stop() {
        server?.stop()
    }

    /**
     * commit() writes synchronously, so the address is stored before the activity that is launched
     * next reads its preferences.
     */
    private fun pointApiAt(url: String) =
        app.getSharedPreferences("ant_vpn_sp", 0).edit().putString(DomainManager.KEY_DOMAINS, url).commit()

    /** Starts the manifest's MAIN/LAUNCHER activity as the launcher would. */
    @Suppress("UNCHECKED_CAST")
    private fun launchFromLauncher(): Activity {
        // The launcher activity is resolved from the manifest rather than named, so the test also
        // checks which screen is the entry point; the !! fails the test if the package has no
        // launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() takes the activity through create, start, resume and visible, so its startup
        // work has begun by the time it is returned.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Runs the main looper until an activity is started; returns its intent. */
    private fun nextScreen(): Intent {
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns from the recorded queue, so each call
        // to nextScreen consumes exactly one started screen.
        waitFor { shadowOf(app).nextStartedActivity.also { next = it } != null }
        return next!!
    }

    @Test
    fun launcherGoesThroughGuideOnFirstStartThenToMainScreen() {
        // The server is stored in the field before its URL is written, so the After hook can stop
        // it even if a later assertion fails.
        pointApiAt(ApiServer(app).start().also { server = it }.url())
        val splash = launchFromLauncher()
        assertTrue(splash is SplashActivity)
        assertEquals("v2.8.0", (splash as SplashActivity).binding.tvVersion.text.toString())

        // The guide is expected first because GUIDE_SHOWN has not been set in this test's
        // preferences.
        val guideIntent = nextScreen()
        assertEquals(WelcomeGuideActivity::class.java.name, guideIntent.component!!.className)
        assertTrue(splash.isFinishing)
        // The recorded intent is only recorded, not run, so the guide is built here from that
        // intent.
        val guide = Robolectric.buildActivity(WelcomeGuideActivity::class.java, guideIntent).setup().get()
        guide.findViewById<View>(R.id.btnEnter)!!.performClick()
        val mainIntent = nextScreen()
        assertEquals(MainActivity::class.java.name, mainIntent.component!!.className)
        assertTrue(guide.isFinishing)
        val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup().get()
        assertNotNull(main.userPreferences)
        assertNotNull(main.apiRepository)

        // Later starts go straight to the main screen.
        launchFromLauncher()
        // Nothing in this test sets GUIDE_SHOWN, so reaching the main screen here depends on the
        // guide's button having stored it in the same preferences.
        assertEquals(MainActivity::class.java.name, nextScreen().component!!.className)
    }

    @Test
    fun unreachableApiShowsRetryAndRetryReachesMainScreen() {
        // With the guide marked as shown, a successful retry is expected to go straight to the
        // main screen.
        UserPreferences(app, Gson()).put(SplashViewModel.GUIDE_SHOWN, true)
        // Binds a free port and closes it at once, so the URL names a local port with nothing
        // listening and connections are refused quickly.
        pointApiAt("http://127.0.0.1:" + ServerSocket(0).use { it.localPort })
        val splash = launchFromLauncher() as SplashActivity
        // The failure arrives asynchronously, so the test waits for the loading area to become
        // visible; the retry button must be shown inside it while the content stays hidden.
        waitFor { splash.binding.loading.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, splash.binding.loading.visibility)
        assertTrue(splash.binding.btnRetry.isShown)
        assertEquals(View.GONE, splash.binding.content.visibility)

        // The address is changed before the click so that the retry uses it; the server field is
        // set again here so stop() shuts this server down.
        pointApiAt(ApiServer(app).start().also { server = it }.url())
        splash.binding.btnRetry.performClick()
        // The loading area is expected to hide as soon as the button is clicked, before the next
        // screen is awaited.
        assertEquals(View.GONE, splash.binding.loading.visibility)
        assertEquals(MainActivity::class.java.name, nextScreen().component!!.className)
    }
}
