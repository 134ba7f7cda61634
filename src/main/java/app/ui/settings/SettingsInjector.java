/*
 * Declares the call that injects a SettingsActivity's dependencies.
 */
package app.ui.settings;

import com.lorrolia.app.ui.settings.SettingsActivity;

public interface SettingsInjector {
    void injectSettingsActivity(SettingsActivity activity);
}
