package com.telrolin.activity.shift.employer.create;

import com.google.android.material.snackbar.Snackbar;

public final class InviteSnackbarCallback extends Snackbar.Callback {

    public final InviteCallback inviteCallback;

    public InviteSnackbarCallback(InviteCallback aInviteCallback) {
        inviteCallback = aInviteCallback;
    }

    /**
     * Calling a leaves the screen through onBackPressed. b does nothing.
     */
    @Override
    public final void a(Object snackbar) {
        inviteCallback.activity.onBackPressed();
    }

    @Override
    public final void b(Object snackbar) {
    }
}
