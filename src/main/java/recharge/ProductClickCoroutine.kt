/*
 * Asks the repository for a payment for a tapped product and opens the returned pay URL with a
 * view intent, showing a toast on each failure path. Whatever the outcome, the finally block
 * closes the loading dialog and clears the purchasing flag set by ProductClickHandler.
 */
package recharge

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.lorrolia.app.data.model.PayResult
import com.lorrolia.app.data.model.ProductItem
import com.lorrolia.app.ui.recharge.BuyFlowActivity
import logging.AppLog

suspend fun productClickCoroutine(item: ProductItem, activity: BuyFlowActivity) {
    try {
        val price = item.price
        val productType = item.type
        // Returning early still runs the finally block, so the dialog closes and purchasing
        // resets.
        if (price == null || productType == null) return

        val result = activity.apiRepository.createPayment(price, productType)

        if (result.success && !result.data.isNullOrEmpty()) {
            val payResult = activity.apiRepository.parseJson(PayResult::class.java, result.data)

            if (payResult != null && !payResult.payUrl.isNullOrEmpty()) {
                try {
                    val webUrl = Uri.parse(payResult.payUrl)
                    activity.startActivity(Intent(Intent.ACTION_VIEW, webUrl))
                } catch (e: Exception) {
                    AppLog.logWarning(e, "Failed to open pay url: ${payResult.payUrl}")
                    Toast.makeText(activity, "无法打开支付页面", Toast.LENGTH_SHORT).show()
                }
            } else {
                // A result that parsed but has no URL shows the server's msg if present.
                val msg = payResult?.msg ?: "获取支付链接失败"
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
            }
        } else {
            val msg = result.errorMsg ?: "支付请求失败"
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        // Catches network and parsing exceptions alike and puts the exception message into the
        // toast.
        Toast.makeText(activity, "网络错误: ${e.message}", Toast.LENGTH_SHORT).show()
    } finally {
        activity.dismissLoading()
        activity.purchasing = false
    }
}
