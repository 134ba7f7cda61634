/*
 * Fetches the price list for the buy screen and shows its products, or an empty message, while the
 * refresh spinner stays on. The request is built from base parameters plus a code, then signed and
 * executed through the activity's repository. The product list of the first data entry fills the
 * adapter. A wrapper class lets Java start the same work as a coroutine launch block.
 */
package recharge

import android.view.View
import android.widget.Toast
import com.lorrolia.app.data.model.PriceListResponse
import com.lorrolia.app.ui.recharge.BuyFlowActivity
import logging.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun loadProductsCoroutine(activity: BuyFlowActivity) {
    activity.binding.swipeRefresh.isRefreshing = true
    try {
        val request = activity.apiRepository.requestFactory.baseParams()
            .apply { put("code", "getPriceList") }

        val result = activity.apiRepository.execute(
            activity.apiRepository.requestFactory.sign(request)
        )

        if (result.success && !result.data.isNullOrEmpty()) {
            // A parse failure becomes null, which falls through to the empty state below instead
            // of reaching the outer network-error catch.
            val response = try {
                activity.gson.fromJson(result.data, PriceListResponse::class.java)
            } catch (e: Exception) {
                AppLog.logError(e, "Failed to parse price list response")
                null
            }

            val products = response?.data
                ?.firstOrNull()
                ?.product

            if (products.isNullOrEmpty()) {
                activity.productAdapter.setItems(emptyList())
                activity.binding.tvEmpty.visibility = View.VISIBLE
            } else {
                activity.productAdapter.setItems(products)
                activity.binding.tvEmpty.visibility = View.GONE
            }
        } else {
            activity.productAdapter.setItems(emptyList())
            activity.binding.tvEmpty.visibility = View.VISIBLE
            if (result.errorMsg != null)
                AppLog.logInfo("Load products failed: ${result.errorMsg}")
            // Only errcode -1 shows the network toast; other failures just show the empty text and
            // log the message.
            if (result.errcode == -1)
                Toast.makeText(activity, "网络错误，请重试", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        // Here the adapter keeps whatever items it already had, and only the empty text is made
        // visible.
        AppLog.logError(e, "Network error loading products")
        activity.binding.tvEmpty.visibility = View.VISIBLE
        Toast.makeText(activity, "网络错误，请重试", Toast.LENGTH_SHORT).show()
    } finally {
        // Runs on every path, including the exceptions above, so the spinner is never left
        // spinning.
        activity.binding.swipeRefresh.isRefreshing = false
    }
}

/** Java-callable launch block for loadProductsCoroutine(). */
class LoadProductsCoroutine(private val activity: BuyFlowActivity, c: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored; the work depends only on the activity.
     */
    override suspend fun invoke(scope: CoroutineScope) = loadProductsCoroutine(activity)
}
