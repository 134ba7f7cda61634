/*
 * Injection hook the component implements for the share-code screen.
 */
package app.share;

import com.lorrolia.app.ui.invite.ShareCodeActivity;

public interface ShareCodeInjector {
    void injectShareCodeActivity(ShareCodeActivity activity);
}
