/*
 * Handles product taps by refusing a second tap while a purchase is running, showing a loading
 * dialog and launching the payment coroutine in the activity's lifecycle scope.
 */
package recharge

import androidx.lifecycle.lifecycleScope
import app.ui.handlers.LoadingDialog
import com.lorrolia.app.data.model.ProductItem
import com.lorrolia.app.ui.recharge.BuyFlowActivity
import kotlinx.coroutines.launch

class ProductClickHandler(private val activity: BuyFlowActivity) : (ProductItem) -> Unit  {

        override fun invoke(item: ProductItem) {
            // The flag is cleared only in productClickCoroutine's finally block.
            if (activity.purchasing) return
            activity.purchasing = true
            // An existing dialog is dismissed before its reference is replaced, so it is not left
            // on screen.
            activity.loadingDialog?.dismiss()
            activity.loadingDialog = LoadingDialog(activity).apply {
                this.binding.message.text = "请稍候..."
                show()
            }

            activity.lifecycleScope.launch {
                productClickCoroutine(item,activity)
            }
        }

    }
