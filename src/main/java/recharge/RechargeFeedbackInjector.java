/*
 * Declares one method that accepts a RechargeFeedbackActivity and returns nothing.
 */
package recharge;

import com.lorrolia.app.ui.recharge.RechargeFeedbackActivity;

public interface RechargeFeedbackInjector {
    void injectRechargeFeedbackActivity(RechargeFeedbackActivity activity);
}
