/*
 * Injection hook the component implements for the gift-code screen.
 */
package app.share;

import com.lorrolia.app.ui.invite.GiftCodeActivity;

public interface GiftCodeInjector {
    void injectGiftCodeActivity(GiftCodeActivity activity);
}
