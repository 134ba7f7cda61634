// Stands for the R8-merged runnable class b.d_2; kind 10 stops ProxyListFragment's refresh spinner.
package b;

import app.ui.proxylist.ProxyListFragment;

public final class d_2 implements Runnable {
    private final int kind;
    private final Object target;

    public d_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ProxyListFragment fragment = (ProxyListFragment) target;
        if (fragment.binding != null) {
            fragment.binding.swipeRefresh.setRefreshing(false);
        }
    }
}
