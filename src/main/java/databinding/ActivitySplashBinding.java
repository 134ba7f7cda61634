/*
 * Binds the splash screen's version text, retry button and loading and content areas, each looked
 * up once by id from a root inflated without a parent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import gov.ofzow.ffslxc.R;

public final class ActivitySplashBinding {
    public final View root;
    public final TextView tvVersion;
    public final Button btnRetry;
    public final View loading;
    public final View content;

    private ActivitySplashBinding(View root) {
        this.root = root;
        this.tvVersion = root.findViewById(R.id.tvVersion);
        this.btnRetry = root.findViewById(R.id.btnRetry);
        // loading and content are plain Views, so any view type in the layout fits these fields.
        this.loading = root.findViewById(R.id.loading);
        this.content = root.findViewById(R.id.content);
    }

    public View getRoot() {
        return root;
    }

    public static ActivitySplashBinding inflate(LayoutInflater inflater) {
        return new ActivitySplashBinding(inflater.inflate(R.layout.activity_splash, null, false));
    }
}
