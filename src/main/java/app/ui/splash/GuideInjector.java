/*
 * Declares the injection call for the guide screen, without parameters.
 */
package app.ui.splash;

public interface GuideInjector {
    void injectGuideActivity();
}
