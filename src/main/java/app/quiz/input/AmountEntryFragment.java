/*
 * Base fragment for a single quiz answer typed into amountField. It holds shared state that
 * QuizAnswerFragment fills in and that the key listeners read. setupInput prepares the field for
 * free text. CurrencyTextWatcher rebuilds the field from its digits alone on every change: as a
 * currency amount in locale for value_type 0, capped at maxDigits digits, and as a two-decimal
 * number for value_type 3. lastFormatted records the watcher's own last write so that write is not
 * processed twice.
 */
package app.quiz.input;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.telrolin.R;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.quizzes.QuizzesBaseActivity;
import com.telrolin.rest.model.quizzes.Quiz;
import com.telrolin.rest.model.timecard.OSSTimecard;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import app.notifications.BaseFragment;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class AmountEntryFragment extends BaseFragment {

    /**
     * Static, so it is one cap shared by every instance; QuizAnswerFragment sets it to 10 or 12
     * depending on the currency's fraction digits.
     */
    public static int maxDigits = 12;
    public OSSTimecard timecard;
    public Locale locale;
    public Quiz quiz;
    public EditText amountField;
    public OSSCustomFontTextView titleView;
    public Button nextButton;
    public QuizzesBaseActivity quizActivity;
    public boolean isLastQuiz = false;
    public boolean hasDisclaimers = false;
    /**
     * Text last written by CurrencyTextWatcher. Matching text in afterTextChanged means the change
     * came from the watcher itself. For value_type 0, an entry with too many digits is reverted to
     * this text.
     */
    public String lastFormatted = "";

    /**
     * Sets up a multi-line text field with the visible-password variation and no suggestions.
     * requestFocus is posted to the view's queue, so it runs after the current setup returns
     * rather than during it.
     */
    public final void setupInput() {
        amountField.setMaxLines(5);
        amountField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        amountField.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
                InputType.TYPE_TEXT_FLAG_MULTI_LINE |
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        amountField.setHint(LocaleManager.translate("Quiz.EnterText.Hint"));
        amountField.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.colorAvailabilityOff));
        AppUtils.toggleKeyboard(getActivity());
        amountField.post(new Runnable() {
            @Override
            public final void run() {
                amountField.requestFocus();
            }
        });
    }

    // Keeps the text visible while the input type is a numeric password.
    public final class PlainTransformation extends PasswordTransformationMethod {

        public PlainTransformation() {
            super();
        }

        @Override
        public final CharSequence getTransformation(CharSequence source, View v) {
            return source;
        }
    }
    public final class CurrencyTextWatcher implements TextWatcher {
        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Digits typed are treated as minor units; every separator, symbol or space in the current
         * text is discarded before reformatting.
         */
        @Override
        public final void afterTextChanged(Editable s) {
            if (quiz.value_type == 0) { // if it's long/currency type
                // Only digits count toward maxDigits, so currency symbols and grouping separators
                // never use up the limit.
                if (s.toString().replaceAll("[^\\d]", "").length() <= maxDigits) {
                    if (!s.toString().equals(lastFormatted)) {
                        // The watcher detaches itself before setText so its own write does not
                        // recurse into afterTextChanged; it reattaches after the caret is placed.
                        amountField.removeTextChangedListener(this);

                        // A text with no digit left, e.g. after a cut, is read as zero.
                        // AmountKeyListener puts "0" back when the last digit is deleted.
                        String digits = s.toString().replaceAll("[^\\d]", "");
                        double longVal = digits.isEmpty() ? 0 : Double.parseDouble(digits);

                        String formatted;

                        // For a currency with any nonzero default fraction digits, the digit
                        // string is divided by 100. For example, digits 1234 show as 12.34 in the
                        // locale's format. With zero fraction digits, the digits are the whole
                        // amount.
                        if (NumberFormat.getCurrencyInstance(locale).getCurrency().getDefaultFractionDigits() == 0) {
                            formatted = NumberFormat.getCurrencyInstance(locale).format(longVal);
                        } else {
                            formatted = NumberFormat.getCurrencyInstance(locale).format(longVal / 100);
                        }
                        lastFormatted = formatted;
                        amountField.setText(formatted);
                        // The caret goes to the end so the next typed digit is appended after the
                        // formatted text.
                        amountField.setSelection(formatted.length());

                        amountField.addTextChangedListener(this);
                    }
                } else {
                    // The listener is still attached here, so this setText re-enters
                    // afterTextChanged. The text then equals lastFormatted, so nothing further
                    // happens.
                    amountField.setText(lastFormatted);
                }
            } else if (quiz.value_type == 3) { // if it's double type
                if (!s.toString().equals(lastFormatted)) {
                    amountField.removeTextChangedListener(this);

                    String digits = s.toString().replaceAll("[^\\d]", "");
                    double longVal = digits.isEmpty() ? 0 : Double.parseDouble(digits);

                    String formatted;

                    formatted = new DecimalFormat("0.00").format(longVal / 100);

                    lastFormatted = formatted;
                    amountField.setText(formatted);
                    amountField.setSelection(formatted.length());

                    amountField.addTextChangedListener(this);
                }
            }
        }
    }

    /**
     * A cancelled child activity closes the hosting activity as cancelled too, after hiding the
     * keyboard.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_CANCELED){
            AppUtils.hideKeyboard(getActivity());
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        }
    }

    /**
     * Forwards straight to updateProgress; QuizAnswerFragment overrides this to post the call to
     * the main thread.
     */
    public void update(int progress, boolean show) {
        updateProgress(progress, show);
    }
}
