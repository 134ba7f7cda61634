/*
 * Called with the tapped ad; the reported id comes from the constructor, not from the ad.
 */
package listeners

import androidx.lifecycle.viewModelScope
import app.ui.main.ClickAdCoroutine
import com.lorrolia.app.data.model.AlertAd
import com.lorrolia.app.ui.main.AcceleratorFragment
import com.lorrolia.app.ui.web.WebActivity
import kotlinx.coroutines.launch

/** 弹窗广告被点击：上报点击并在应用内打开广告链接。 */
class AlertAdCallback(private val fragment: AcceleratorFragment, private val adId: String) : (AlertAd) -> Unit {
    override fun invoke(ad: AlertAd) {
        val model = fragment.viewModel
        // The report runs in viewModelScope, tied to the view model rather than the fragment's
        // view; a null ad type is sent as an empty string.
        model.viewModelScope.launch { ClickAdCoroutine(model, adId, ad.type ?: "").invoke() }
        val url = ad.url
        // isAdded guards requireContext, which throws once the fragment is detached.
        if (!url.isNullOrEmpty() && fragment.isAdded) WebActivity.start(fragment.requireContext(), url, "")
    }
}
