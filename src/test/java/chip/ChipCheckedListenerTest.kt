/*
 * Checks that ChipCheckedListener forwards onCheckedChanged to whatever listener the chip has at
 * call time.
 */
package chip

import android.view.ContextThemeWrapper
import com.google.android.material.R
import com.google.android.material.chip.Chip
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class ChipCheckedListenerTest {
    @Test fun forwardsToChipListener() {
        val chip = Chip(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents_Light))
        val forwarded = ChipCheckedListener(chip)
        // No listener is set yet, so this call must pass without error.
        forwarded.onCheckedChanged(chip, true)
        var seen: Boolean? = null
        chip.setOnCheckedChangeListener { _, checked -> seen = checked }
        forwarded.onCheckedChanged(chip, false)
        assertEquals(false, seen)
    }
}
