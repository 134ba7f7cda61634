/*
 * Declares the call that injects an AboutUsActivity's dependencies.
 */
package app.ui.settings;

import com.lorrolia.app.ui.settings.AboutUsActivity;

public interface AboutUsInjector {
    void injectAboutUsActivity(AboutUsActivity activity);
}
