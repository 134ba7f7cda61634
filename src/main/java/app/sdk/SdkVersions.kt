/*
 * Reports whether the device runs API 33 or a Tiramisu-or-later preview. On first access it also
 * reads SDK extension versions on API 30 and above.
 */
package app.sdk

import android.os.Build
import android.os.ext.SdkExtensions
import java.util.Locale

object SdkVersions {
    /**
     * True at API 33 and above. At API 32 a preview build also counts when its uppercased codename
     * sorts at or after TIRAMISU: codename "Tiramisu" passes, while a release build reporting
     * "REL" fails.
     */
    @JvmStatic
    fun isTiramisuOrNewer(): Boolean = Build.VERSION.SDK_INT >= 33 ||
        (Build.VERSION.SDK_INT >= 32 &&
            "REL" != Build.VERSION.CODENAME &&
            Build.VERSION.CODENAME.uppercase(Locale.ROOT)
                .compareTo("Tiramisu".uppercase(Locale.ROOT)) >= 0)

    object Extensions {
        fun getExtensionVersion(extension: Int): Int = SdkExtensions.getExtensionVersion(extension)
    }

    // Queries the SDK extension versions when the class is first loaded
    init {
        if (Build.VERSION.SDK_INT >= 30) {
            Extensions.getExtensionVersion(Build.VERSION_CODES.R)
        }
        if (Build.VERSION.SDK_INT >= 30) {
            Extensions.getExtensionVersion(Build.VERSION_CODES.S)
        }
        if (Build.VERSION.SDK_INT >= 30) {
            Extensions.getExtensionVersion(Build.VERSION_CODES.TIRAMISU)
        }
        if (Build.VERSION.SDK_INT >= 30) {
            Extensions.getExtensionVersion(SdkExtensions.AD_SERVICES)
        }
    }
}
