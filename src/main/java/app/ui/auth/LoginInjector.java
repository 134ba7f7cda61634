/*
 * Injection hook for the login screen. It takes no activity, so it sets nothing on one.
 */
package app.ui.auth;

public interface LoginInjector {
    void injectLoginActivity();
}
