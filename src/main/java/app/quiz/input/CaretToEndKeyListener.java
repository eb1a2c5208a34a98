/*
 * Moves the amount field's caret to the end on every key event, down or up, and returns false so
 * the key is still handled normally.
 */
package app.quiz.input;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public final class CaretToEndKeyListener implements android.view.View.OnKeyListener {

    public final AmountEntryFragment fragment;

    public CaretToEndKeyListener(AmountEntryFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        EditText editText = fragment.amountField;
        editText.setSelection(editText.getText().length());

        return false;
    }
}
