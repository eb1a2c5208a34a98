/*
 * Closes the dialog on click; the delete-changes confirmation uses it as the cancel button.
 */
package com.telrolin.activity.availability.activity.worker;

import android.content.DialogInterface;

public final class DismissClickListener
implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
