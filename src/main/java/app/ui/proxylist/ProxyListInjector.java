/*
 * Declares the injection call for the proxy list screen, without parameters.
 */
package app.ui.proxylist;

public interface ProxyListInjector {
    void injectProxyListActivity();
}
