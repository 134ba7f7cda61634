/*
 * Declares one method that accepts a BuyFlowActivity and returns nothing.
 */
package recharge;

import com.lorrolia.app.ui.recharge.BuyFlowActivity;

public interface BuyFlowInjector {
    void injectBuyFlowActivity(BuyFlowActivity activity);
}
