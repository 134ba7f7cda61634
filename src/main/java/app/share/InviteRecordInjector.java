/*
 * Injection hook the component implements for the invite-record screen.
 */
package app.share;

import com.lorrolia.app.ui.invite.InviteRecordActivity;

public interface InviteRecordInjector {
    void injectInviteRecordActivity(InviteRecordActivity activity);
}
