package app.dialogs;

import android.view.View;

import app.availability.dialog.ShiftInviteDialog;

/**
 * Passes a click to the owner's clickListener, then dismisses it. kind 0 expects an
 * BaseDialogFragment and any other value a ShiftInviteDialog; a mismatched owner throws
 * ClassCastException.
 */
public final class ActionTapListener implements View.OnClickListener {
    public final int kind; //0 - BaseDialogFragment
    public final BaseDialogFragment owner;

    /*
        0 - BaseDialogFragment
        any other - ShiftInviteDialog
     */
    public ActionTapListener(BaseDialogFragment owner, int type) {
        this.kind = type;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        switch (this.kind) {
            case 0:

                BaseDialogFragment dialog = owner;
                dialog.clickListener.onClick(v);
                dialog.dismiss();

                break;
            default:

                ShiftInviteDialog dlg = (ShiftInviteDialog) owner;
                dlg.clickListener.onClick(v);
                dlg.dismiss();
        }

    }
}
