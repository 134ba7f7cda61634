/*
 * Injection hook the component implements for the customer-service screen.
 */
package app.ui.feedback;

import com.lorrolia.app.ui.feedback.CustomerServiceActivity;

public interface CustomerServiceInjector {
    void injectCustomerServiceActivity(CustomerServiceActivity activity);
}
