package app.dialogs;

import android.view.View;

import app.availability.dialog.ShiftInviteDialog;

/**
 * Passes a click to the owner's clickListener, then dismisses the owner. kind 0 casts owner to
 * BaseDialogFragment and any other value casts it to ShiftInviteDialog, so a mismatched owner
 * throws ClassCastException.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final int kind; //0 - BaseDialogFragment
    public final BaseDialogFragment owner;

    /*
        0 - BaseDialogFragment
        any other - ShiftInviteDialog
     */
    public ActionClickListener(BaseDialogFragment owner, int type) {
        this.kind = type;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        switch (kind) {
            case 0:
                BaseDialogFragment dialog = owner;
                dialog.clickListener.onClick(view);
                dialog.dismiss();
                break;
            default:
                ShiftInviteDialog dlg = (ShiftInviteDialog) owner;
                dlg.clickListener.onClick(view);
                dlg.dismiss();
        }

    }
}
