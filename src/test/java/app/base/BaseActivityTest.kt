/*
 * Checks under Robolectric that a focused view's key listener sees key events first, that
 * unhandled keys reach the activity's onKeyDown, and that saving state drops the lifecycle from
 * RESUMED to CREATED.
 */
package app.base

import android.os.Bundle
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.Lifecycle
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    class KeyActivity : BaseActivity() {
        val keys = mutableListOf<Int>()
        /**
         * keys.add always returns true, so each key that reaches here is reported as handled.
         */
        override fun onKeyDown(keyCode: Int, event: KeyEvent) = keys.add(keyCode)
    }

    @Test fun keysAndLifecycle() {
        val controller = Robolectric.buildActivity(KeyActivity::class.java).setup()
        val activity = controller.get()
        val viewKeys = mutableListOf<Int>()
        val view = View(activity).apply { isFocusableInTouchMode = true }
        // The listener consumes only A; for B it returns false, so B falls through to the
        // activity.
        view.setOnKeyListener { _, code, _ -> code == KeyEvent.KEYCODE_A && viewKeys.add(code) }
        activity.setContentView(view)
        view.requestFocus()
        // Runs queued main-looper work so the focus request settles before keys are sent.
        Shadows.shadowOf(Looper.getMainLooper()).idle()
        for (code in listOf(KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_B)) activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        assertEquals(listOf(KeyEvent.KEYCODE_A), viewKeys)
        assertEquals(listOf(KeyEvent.KEYCODE_B), activity.keys)
        assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)
        controller.saveInstanceState(Bundle())
        assertEquals(Lifecycle.State.CREATED, activity.lifecycle.currentState)
    }
}
