/*
 * Click handler for an image dialog's views: a click on either of two specific view ids dismisses
 * the dialog, and any other view is ignored.
 */
package com.telrolin.timeclock.activity;

import android.view.View;

import app.dialogs.BaseDialogFragment;
import app.dialogs.ImageDialogFragment;

public final class DialogButtonClickListener implements BaseDialogFragment.ViewClickListener {
    public final ImageDialogFragment dialog;


    public DialogButtonClickListener(ImageDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == 2131362013) {
            // Dismissal is allowed even after the state was saved.
            dialog.dismissAllowingStateLoss();
        } else if(view.getId() == 2131362024) {
            dialog.dismissAllowingStateLoss();
        }
    }

}
