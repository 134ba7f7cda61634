/*
 * Injection hook the component implements for the retrieve screen.
 */
package app.ui.auth;

import com.lorrolia.app.ui.auth.RetrieveActivity;

public interface RetrieveInjector {
    void injectRetrieveActivity(RetrieveActivity activity);
}
