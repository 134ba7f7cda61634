/*
 * Shared switch listener whose behaviour depends on the index given at construction. Index 0
 * treats the target as the accelerator fragment and starts a toggle job on its lifecycle scope.
 * Any other index treats the target as an app list item and stores the checked state on it. The
 * target's type must match the index, or the cast throws ClassCastException.
 */
package app.ui.main;

import android.widget.CompoundButton;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.lorrolia.app.ui.main.AcceleratorFragment;
import com.lorrolia.app.ui.settings.AppManagerActivity;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int index;
    public final Object target;

    public CheckedChangeListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        int index = this.index;
        Object obj = this.target;
        switch (index) {
            case 0:
                AcceleratorFragment fragment = (AcceleratorFragment) obj;
                // While a fragment action is pending, a toggle launches no further job and the new
                // checked state is dropped.
                if (fragment.getActionPending()) {
                    return;
                }
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SwitchToggleJob(fragment, isChecked, null));
                return;
            default:
                AppManagerActivity.AppItem app = (AppManagerActivity.AppItem) obj;
                app.selected = isChecked;
                return;
        }
    }
}
