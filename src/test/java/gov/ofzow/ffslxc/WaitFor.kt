package gov.ofzow.ffslxc

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [cond] holds, letting API calls finish and their results arrive; fails after 10 s. */
fun waitFor(cond: () -> Boolean) {
    // 500 rounds of 20 ms sleep is about 10 s, plus the time spent idling.
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        Thread.sleep(20)
    }
    throw AssertionError("timed out")
}
