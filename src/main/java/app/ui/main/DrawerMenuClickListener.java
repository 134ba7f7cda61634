/*
 * Click handler for the main activity's drawer entries, chosen by the index given at construction.
 * Indices 0 to 7 each wrap the activity in a different action object and pass it to
 * closeDrawerThen. Any other index opens the start drawer instead.
 */
package app.ui.main;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.lorrolia.app.ui.main.MainActivity;

import databinding.ActivityMainBinding;

public final class DrawerMenuClickListener implements View.OnClickListener {
    public final int index;
    public final MainActivity activity;

    public DrawerMenuClickListener(MainActivity mainActivity, int index) {
        this.index = index;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int index = this.index;
        MainActivity activity = this.activity;
        // Example: index 3 passes an OpenInviteAction, while index 8 or a negative index falls
        // through to default and opens the drawer.
        switch (index) {
            case 0:
                activity.closeDrawerThen(new BuyFlowLauncher(activity));
                return;
            case 1:
                activity.closeDrawerThen(new OpenOrdersAction(activity));
                return;
            case 2:
                activity.closeDrawerThen(new GiftCodeLauncher(activity));
                return;
            case 3:
                activity.closeDrawerThen(new OpenInviteAction(activity));
                return;
            case 4:
                activity.closeDrawerThen(new OpenServiceAction(activity));
                return;
            case 5:
                activity.closeDrawerThen(new OpenSettingsAction(activity));
                return;
            case 6:
                activity.closeDrawerThen(new OpenShareAction(activity));
                return;
            case 7:
                activity.closeDrawerThen(new OpenNoticeAction(activity));
                return;
            default:
                // Open the start drawer
                ActivityMainBinding binding = activity.binding;
                DrawerLayout drawerLayout = binding.drawerLayout;
                // GravityCompat.START resolves to the left edge in left-to-right layouts and to
                // the right edge in right-to-left ones.
                drawerLayout.openDrawer(GravityCompat.START);
                return;
        }
    }
}
