/*
 * Handles the delete key for the currency amount field. On a DEL key-down it strips the field to
 * its digits, drops the last digit and writes the rest back, so CurrencyTextWatcher reformats it.
 * A field emptied this way gets "0". The event is consumed, so the default deletion never runs.
 * Any other key event, DEL key-up included, only moves the caret to the end and passes through.
 */
package app.quiz.input;

import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public final class AmountKeyListener implements android.view.View.OnKeyListener {

    public final AmountEntryFragment fragment;

    public AmountKeyListener(AmountEntryFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            String formatted = fragment.amountField.getText().toString().replaceAll("[^\\d]", "");
            SpannableStringBuilder textS = new SpannableStringBuilder(formatted);
            int len = textS.length();
            if (len > 0) {
                textS.delete(len - 1, len);
            }
            if (textS.toString().isEmpty()) {
                textS = new SpannableStringBuilder("0");
                fragment.amountField.setText(textS);
            } else {
                fragment.amountField.setText(textS);
            }
            return true;
        } else {
            EditText editText = fragment.amountField;
            editText.setSelection(editText.getText().length());

            return false;
        }
    }
}
