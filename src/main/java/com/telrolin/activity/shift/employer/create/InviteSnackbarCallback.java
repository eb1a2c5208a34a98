/*
 * Links the invite-sent snackbar to the InviteCallback that showed it, so the callback's activity
 * can be reached when the snackbar goes away.
 */
package com.telrolin.activity.shift.employer.create;

import com.google.android.material.snackbar.Snackbar;

public final class InviteSnackbarCallback extends Snackbar.Callback {

    /**
     * Held only to reach its activity field.
     */
    public final InviteCallback inviteCallback;

    public InviteSnackbarCallback(InviteCallback aInviteCallback) {
        inviteCallback = aInviteCallback;
    }

    /**
     * Dismissal leaves the screen through onBackPressed. Showing does nothing.
     */
    @Override
    public final void onDismissed(Snackbar snackbar, int event) {
        inviteCallback.activity.onBackPressed();
    }

    @Override
    public final void onShown(Snackbar snackbar) {
    }
}
