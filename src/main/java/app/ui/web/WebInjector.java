/*
 * Declares the injection call for the web screen, without parameters.
 */
package app.ui.web;

public interface WebInjector {
    void injectWebActivity();
}
