/*
 * Declares the injection call for the splash screen, without parameters.
 */
package app.ui.splash;

public interface SplashInjector {
    void injectSplashActivity();
}
