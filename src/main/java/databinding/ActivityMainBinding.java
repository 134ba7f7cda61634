/*
 * Binds the main screen's drawer layout and its many children. inflate casts the layout root to
 * DrawerLayout, which also serves as getRoot, and the constructor fills every field once by id.
 * The fields share grouped declarations, but each still gets its own assignment.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import gov.ofzow.ffslxc.R;

/** View binding of activity_main.xml: the home page host, the top bar and the drawer. */
public final class ActivityMainBinding {
    public final DrawerLayout drawerLayout;
    /**
     * Every name declared here is final and must be assigned exactly once in the constructor;
     * adding one without an assignment does not compile.
     */
    public final View topBar, btnMenu, nodeModeSwitch, container;
    /**
     * findViewById's result is cast to the field type on assignment, so a view with one of these
     * ids that is not a TextView throws ClassCastException in the constructor.
     */
    public final TextView nodeModeLabel, usernameView, expireView, affView;
    public final View navRecharge, navOrders, navRedeem, navInvite, navService, navSettings, navShare, navNotice;
    public final View moreHelp, moreFeedback, moreLogin, morePrivacy, moreTerms, moreUpdate, moreToggle, moreAbout;
    public final View moreMenu, ivMoreArrow;

    private ActivityMainBinding(DrawerLayout root) {
        drawerLayout = root;
        topBar = root.findViewById(R.id.topBar);
        btnMenu = root.findViewById(R.id.btnMenu);
        nodeModeSwitch = root.findViewById(R.id.nodeModeSwitch);
        container = root.findViewById(R.id.container);
        nodeModeLabel = root.findViewById(R.id.nodeModeLabel);
        usernameView = root.findViewById(R.id.usernameView);
        expireView = root.findViewById(R.id.expireView);
        affView = root.findViewById(R.id.affView);
        navRecharge = root.findViewById(R.id.navRecharge);
        navOrders = root.findViewById(R.id.navOrders);
        navRedeem = root.findViewById(R.id.navRedeem);
        navInvite = root.findViewById(R.id.navInvite);
        navService = root.findViewById(R.id.navService);
        navSettings = root.findViewById(R.id.navSettings);
        navShare = root.findViewById(R.id.navShare);
        navNotice = root.findViewById(R.id.navNotice);
        moreHelp = root.findViewById(R.id.moreHelp);
        moreFeedback = root.findViewById(R.id.moreFeedback);
        moreLogin = root.findViewById(R.id.moreLogin);
        morePrivacy = root.findViewById(R.id.morePrivacy);
        moreTerms = root.findViewById(R.id.moreTerms);
        moreUpdate = root.findViewById(R.id.moreUpdate);
        moreToggle = root.findViewById(R.id.moreToggle);
        moreAbout = root.findViewById(R.id.moreAbout);
        moreMenu = root.findViewById(R.id.moreMenu);
        ivMoreArrow = root.findViewById(R.id.ivMoreArrow);
    }

    public DrawerLayout getRoot() {
        return drawerLayout;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // There is no parent, so the root's XML layout params wait until the view is attached; the
        // cast fails if the layout root is not a DrawerLayout.
        return new ActivityMainBinding((DrawerLayout) inflater.inflate(R.layout.activity_main, null, false));
    }
}
