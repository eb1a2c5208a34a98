/*
 * Each key event on the field first puts the caret after the last character. It then returns
 * false, so normal input continues unchanged.
 */
package app.quiz.input;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public final class FieldCaretKeyListener implements android.view.View.OnKeyListener {

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        EditText editText = fragment.amountField;
        editText.setSelection(editText.getText().length());

        return false;
    }

    public final AmountEntryFragment fragment;

    public FieldCaretKeyListener(AmountEntryFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
