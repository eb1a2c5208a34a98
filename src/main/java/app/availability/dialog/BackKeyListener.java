/*
 * Consumes every back-key event, both down and up, so a dialog using this listener is not closed
 * by back; all other keys pass through.
 */
package app.availability.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class BackKeyListener implements DialogInterface.OnKeyListener {
	@Override
	public boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event ) {
		if( ( keyCode == KeyEvent.KEYCODE_BACK ) ) {
			if( event.getAction() == KeyEvent.ACTION_UP ) {
			}
			return true;
		}
		return false;
	}
}
