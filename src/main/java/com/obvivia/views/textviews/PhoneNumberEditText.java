/*
 * EditText that wraps its input connection so delete key presses are ignored once the text is at
 * or below restrictedLength, which keeps a fixed prefix from being erased through key events.
 */
package com.obvivia.views.textviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public class PhoneNumberEditText extends EditText {
	/**
	 * At the default of 0, deletes are blocked only when the field is already empty.
	 */
	public int restrictedLength = 0;

	public PhoneNumberEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getRestrictedLength() {
		return restrictedLength;
	}

	@Override
	public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// Every input connection the framework requests is wrapped, so the check applies to
		// whichever connection the keyboard gets.
		return new RestrictedInputConnection(super.onCreateInputConnection(outAttrs));
	}

	public void setRestrictedLength(int length) {
		restrictedLength = length;
	}

	public final class RestrictedInputConnection extends InputConnectionWrapper {

		public RestrictedInputConnection(InputConnection target) {
			// true makes the wrapper mutable, so its target can be replaced later.
			super(target, true);
		}

		// Swallows delete key presses once the text is no longer than the restricted length
		@Override
		public final boolean sendKeyEvent(final KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
				// With a limit of 4, deleting from "+1 5" (length 4) is swallowed, while "+1 55"
				// (length 5) passes. Only ACTION_DOWN is checked, so the matching ACTION_UP is
				// still sent.
				if (getText().toString().length() <= restrictedLength) {
					return false;
				}
			}
			return super.sendKeyEvent(event);
		}
	}
}
