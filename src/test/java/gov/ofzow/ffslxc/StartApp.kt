package gov.ofzow.ffslxc

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import apiserver.ApiServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as a launcher does (the manifest's MAIN/LAUNCHER activity), with the API stand-in on
 * 127.0.0.1 as its API address, follows the screens it opens by itself and prints each one it reaches. The
 * welcome guide of a first start waits for its button, which is pressed as a user would.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val server = ApiServer(app).start()
        app.getSharedPreferences("ant_vpn_sp", 0).edit().putString("api_domains", server.url()).commit()
        var intent: Intent? = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // Resolves the launcher intent to a concrete component so that the loop can load its
        // class.
        intent!!.component = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.let { android.content.ComponentName(it.packageName, it.name) }
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val screen = Class.forName(intent.component!!.className) as Class<out Activity>
            val activity = Robolectric.buildActivity(screen, intent).setup().get()
            intent = null
            // Up to 50 rounds of 100 ms, about 5 s, for the screen to start another one; null ends
            // the walk.
            for (i in 0 until 50) {
                shadowOf(Looper.getMainLooper()).idle()
                intent = shadowOf(app).nextStartedActivity
                if (intent != null) break
                Thread.sleep(100)
            }
            println("screen: ${screen.name}")
            // The content tree is printed after waiting, so results that arrived late are shown.
            print(activity.window.decorView.requireViewById<View>(android.R.id.content), "  ")
            // The guide starts nothing on its own, so its button is pressed to move on.
            if (intent == null && screen.simpleName == "WelcomeGuideActivity") {
                activity.requireViewById<View>(R.id.btnEnter).performClick()
                intent = shadowOf(activity).nextStartedActivity
            }
        }
        server.stop()
    }

    private fun print(view: View, indent: String) {
        // A view that is not shown is skipped along with its children.
        if (!view.isShown) return
        // An id without a resource entry name prints as empty.
        val id = if (view.id == View.NO_ID) "" else runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("")
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println("$indent$id ${view.javaClass.simpleName}$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
