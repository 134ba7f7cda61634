// Stand-in for the runnable ProxyListFragment's pull-to-refresh posts: it stops the refresh spinner.
package runnables;

import app.ui.proxylist.ProxyListFragment;

public final class StopProxyListRefreshRunnable implements Runnable {
    private final ProxyListFragment fragment;

    public StopProxyListRefreshRunnable(ProxyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.binding != null) {
            fragment.binding.swipeRefresh.setRefreshing(false);
        }
    }
}
