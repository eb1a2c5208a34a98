/*
 * Dismisses the dialog it is attached to when one of its buttons is clicked, and does nothing
 * else.
 */
package com.telrolin.activity.availability.activity.employer;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
