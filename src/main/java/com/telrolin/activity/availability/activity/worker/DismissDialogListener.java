/*
 * Closes the dialog whose button was clicked and does nothing else; the button index is ignored.
 */
package com.telrolin.activity.availability.activity.worker;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
