/*
 * Injects the main activity's dependencies once, when its context first becomes available.
 * HiltActivityBase registers this callback in its constructor. The callback checks and sets the
 * shared injected flag, then hands the activity to its generated component.
 */
package app.ui.main;

import com.lorrolia.app.ui.main.MainActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.UnsafeCasts;

public final class ActivityInjectCallback implements OnContextAvailableListener {
    public final HiltActivityBase activity;

    public ActivityInjectCallback(HiltActivityBase hiltActivityBase) {
        this.activity = hiltActivityBase;
    }

    @Override
    public final void onContextAvailable(android.content.Context context) {
        HiltActivityBase hiltActivityBase = this.activity;
        // Skips a second injection, because nothing shown here ever resets the flag once it is
        // set.
        if (hiltActivityBase.injected) {
            return;
        }
        hiltActivityBase.injected = true;
        ((MainActivityEntryPoint) hiltActivityBase.generatedComponent()).inject((MainActivity) UnsafeCasts.unsafeCast(hiltActivityBase));
    }
}
