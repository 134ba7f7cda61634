/*
 * Declares the injection call for the account screen, without parameters.
 */
package app.ui.settings;

public interface AccountInjector {
    void injectAccountActivity();
}
