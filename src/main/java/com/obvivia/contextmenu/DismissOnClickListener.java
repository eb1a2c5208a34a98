package com.obvivia.contextmenu;

import android.app.Dialog;
import android.view.View;

/**
 * Class to handle clicks managed by an internal view DialogFragment, this particularly will
 * dismiss the dialog at click on the bottom button of context_menu
 * **/
public final class DismissOnClickListener implements View.OnClickListener {

  public final Dialog dialog;

  public DismissOnClickListener(Dialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    // Dismisses the dialog given at construction, whichever view was clicked.
    dialog.dismiss();
  }
}
