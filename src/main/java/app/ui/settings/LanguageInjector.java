/*
 * Declares the call that injects a LanguageActivity's dependencies.
 */
package app.ui.settings;

import com.lorrolia.app.ui.settings.LanguageActivity;

public interface LanguageInjector {
    void injectLanguageActivity(LanguageActivity activity);
}
