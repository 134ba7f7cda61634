package runnables;

import com.lorrolia.app.ui.main.AcceleratorFragment;

/** Delayed task posted by a screen; index 9 ends the home page's pull-to-refresh spinner. */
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
