/*
 * Checks under Robolectric that SdkVersions reports Tiramisu or newer on the SDK the runner uses.
 */
package app.sdk

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class SdkVersionsTest {
    @Test fun tiramisuOnSdk35() = assertTrue(SdkVersions.isTiramisuOrNewer())
}
