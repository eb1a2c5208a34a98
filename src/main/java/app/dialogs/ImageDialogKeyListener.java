/*
 * Swallows the Back key for a dialog by returning true for it, so Back never dismisses it; other
 * keys pass on.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class ImageDialogKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }

        keyEvent.getAction();
        return true;
    }
}
