/*
 * Declares the call that injects a MessageDetailActivity's dependencies.
 */
package app.ui.message;

import com.lorrolia.app.ui.message.MessageDetailActivity;

public interface MessageDetailInjector {
    void injectMessageDetailActivity(MessageDetailActivity activity);
}
