/*
 * Declares the call that injects a SessionActivity's dependencies.
 */
package app.ui.session;

import com.lorrolia.app.ui.session.SessionActivity;

public interface SessionInjector {
    void injectSessionActivity(SessionActivity activity);
}
