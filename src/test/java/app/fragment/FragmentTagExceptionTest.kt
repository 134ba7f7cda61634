/*
 * Checks the two messages FragmentTagException builds: a third argument of 1 gives the
 * FragmentContainerView text, 0 gives the <fragment> tag text, and a null container prints as
 * null.
 */
package app.fragment

import androidx.fragment.app.Fragment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class FragmentTagExceptionTest {
    @Test fun messages() {
        val f = Fragment()
        assertEquals("Attempting to add fragment $f to container null which is not a FragmentContainerView",
            FragmentTagException(f, null, 1).message)
        assertEquals("Attempting to use <fragment> tag to add fragment $f to container null",
            FragmentTagException(f, null, 0).message)
    }
}
