// Stand-in for the runnable the home page's pull-to-refresh posts; index 9 stops its refresh spinner.
package runnables;

import com.lorrolia.app.ui.main.AcceleratorFragment;

public final class IndexedRunnable implements Runnable {
    public final int index;
    public final AcceleratorFragment fragment;

    public IndexedRunnable(int index, AcceleratorFragment fragment) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The view may be gone by the time the delay ends.
        if (index == 9 && fragment.getView() != null) {
            fragment.getBinding().swipeRefresh.setRefreshing(false);
        }
    }
}
