/*
 * Keeps the fragment's right icon enabled only while the typed text holds a character other than
 * leading or trailing blanks, rechecking on every text change; the before and after callbacks do
 * nothing.
 */
package watchers;

import android.text.Editable;
import android.text.TextWatcher;

import app.logbook2.BoardThreadFragment;

/** Kind 1: the logbook reply can be sent only while its text holds more than blanks. */
public final class SearchTextWatcher implements TextWatcher {
    public final Object target;
    public final int kind;

    public SearchTextWatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        BoardThreadFragment fragment = (BoardThreadFragment) target;
        if (fragment.rightIcon != null) {
            // For example, "  " trims to length 0 and disables the icon, while " a" trims to "a"
            // and enables it.
            fragment.rightIcon.setEnabled(s.toString().trim().length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
