/*
 * Click listener that dismisses the Dialog given to its constructor each time the view it is
 * attached to is clicked.
 */
package com.telrolin.timeoff.activity.employer;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
      this.dialog.dismiss();
    }
}
