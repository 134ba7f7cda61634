/*
 * Declares the call that injects a MessageActivity's dependencies.
 */
package app.ui.message;

import com.lorrolia.app.ui.message.MessageActivity;

public interface MessageInjector {
    void injectMessageActivity(MessageActivity activity);
}
