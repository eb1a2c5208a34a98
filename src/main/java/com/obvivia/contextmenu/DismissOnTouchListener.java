/*
 * Dismisses the held dialog on the first touch of any kind on its view, then returns false so the
 * event is not consumed.
 */
package com.obvivia.contextmenu;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

public final class DismissOnTouchListener implements View.OnTouchListener {

  public final Dialog dialog;

  public DismissOnTouchListener(Dialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    dialog.dismiss();
    return false;
  }
}
