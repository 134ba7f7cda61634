/*
 * Click handler for the main activity's secondary menu, picked by the index given at construction.
 * Indices 0, 1, 3 and 4 pass an action to closeDrawerThen, and any unlisted index opens the about
 * screen. Index 2 tries auto-login, 5 runs an update check directly, and 6 expands or collapses
 * the more menu with an arrow animation. The expanded state lives in the activity's isResumed
 * field.
 */
package app.ui.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.animation.RotateAnimation;


import com.lorrolia.app.ui.main.MainActivity;
import com.lorrolia.app.ui.main.MainViewModel;
import com.lorrolia.app.ui.settings.AboutUsActivity;

import databinding.ActivityMainBinding;

import androidx.core.content.ContextCompat;

public final class MainMoreClickListener implements View.OnClickListener {
    public final int index;
    public final MainActivity activity;

    public MainMoreClickListener(MainActivity mainActivity, int index) {
        this.index = index;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int index = this.index;
        MainActivity activity = this.activity;
        switch (index) {
            case 0:
                activity.closeDrawerThen(new LaunchWebUrlAction(activity));
                return;
            case 1:
                activity.closeDrawerThen(new LaunchOpenLinkAction(activity));
                return;
            case 2:
                // Does nothing once a username is present. Only a user with an empty username goes
                // on to the storage check.
                if (activity.getViewModel().getUserDisplayInfo().getValue().getUsername().length() != 0) {
                    return;
                }
                // Android 11+ needs all-files access, older versions the write permission
                boolean hasStorageAccess;
                if (Build.VERSION.SDK_INT >= 30) {
                    hasStorageAccess = Environment.isExternalStorageManager();
                } else {
                    hasStorageAccess = ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
                }
                // With access, auto-login runs straight away without closing the drawer. Without
                // it, the permission request action goes through closeDrawerThen.
                if (hasStorageAccess) {
                    activity.autoLogin();
                    return;
                } else {
                    activity.closeDrawerThen(new RequestStoragePermissionAction(activity));
                    return;
                }
            case 3:
                activity.closeDrawerThen(new OpenPrivacyAction(activity));
                return;
            case 4:
                activity.closeDrawerThen(new OpenTermsAction(activity));
                return;
            case 5:
                new CheckUpdateAction(activity).invoke();
                return;
            case 6:
                // isResumed serves as the menu's expanded flag. It is flipped before both the
                // visibility and the arrow angles read it.
                activity.isResumed = !activity.isResumed;
                ActivityMainBinding binding = activity.binding;
                binding.moreMenu.setVisibility(activity.isResumed ? View.VISIBLE : View.GONE);
                ActivityMainBinding binding2 = activity.binding;
                View arrowView = binding2.ivMoreArrow;
                boolean expanded = activity.isResumed;
                float toDegrees = 90.0f;
                // Expanding rotates the arrow from 0 to 90 degrees; collapsing rotates it from 90
                // back to 0.
                float fromDegrees = expanded ? 0.0f : 90.0f;
                if (!expanded) {
                    toDegrees = 0.0f;
                }
                // Type 1 is Animation.RELATIVE_TO_SELF, so 0.5f pivots around the arrow's centre.
                // fillAfter keeps the end angle after the 200 ms run.
                RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, 1, 0.5f, 1, 0.5f);
                rotateAnimation.setDuration(200L);
                rotateAnimation.setFillAfter(true);
                arrowView.startAnimation(rotateAnimation);
                return;
            default:
                activity.startActivity(new Intent(activity, AboutUsActivity.class));
                return;
        }
    }
}
