/*
 * Shows one quiz question and records its answer, configuring amountField by the quiz's
 * value_type. onCreate installs this fragment's MultiTypeHandler as the current binder and
 * registers the fragment, and onViewCreated notifies the handler's listeners. onViewReady, given a
 * ViewFinder, then binds the views, wires the next, back and cancel buttons, reads the quiz,
 * timecard and flags from the arguments, and attaches CurrencyTextWatcher last. The next button
 * stores the answer in the host activity and pages forward. On the last quiz it may open
 * disclaimers or photo capture, or finish with the collected answers.
 */
package app.quiz.input;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import threading.MainThreadExecutor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.telrolin.R;
import com.telrolin.disclaimers.DisclaimerActivity_;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.quizzes.QuizzesBaseActivity;
import com.telrolin.rest.model.quizzes.Quiz;
import com.telrolin.rest.model.timecard.OSSTimecard;
import com.telrolin.timeclock.activity.CapturePhotoActivity_;

import java.math.BigDecimal;
import java.text.NumberFormat;

import org.apache.commons.lang3.LocaleUtils;

public final class QuizAnswerFragment extends AmountEntryFragment implements ViewFinder, ViewReadyListener {
    public View rootView;
    /**
     * One handler per fragment instance; onCreate makes it the global current binder only while
     * the superclass onCreate runs.
     */
    public final MultiTypeHandler handler = new MultiTypeHandler(13);

    /**
     * Ignores flag and always shows progress, posting the call to the main thread.
     */
    @Override
    public final void update(final int index, boolean flag) {
        MainThreadExecutor.execute(() -> {
            int value = index;
            QuizAnswerFragment.super.update(value, true);
        });
    }

    /**
     * Each button listener is attached only if its view was found.
     */
    @Override
    public final void onViewReady(ViewFinder viewFinder) {
        this.titleView = viewFinder.findViewById2(R.id.quiz_answer_fragment_titleTxt);
        this.amountField = viewFinder.findViewById2(R.id.quiz_answer_fragment_amountField);
        this.nextButton = viewFinder.findViewById2(R.id.baseActivity_nextButton);
        final View back_leftBtn = viewFinder.findViewById2(R.id.baseFragmentActivity_back_leftBtn);
        final View leftCancelBtn = viewFinder.findViewById2(R.id.baseFragmentActivity_leftCancelBtn);
        if (this.nextButton != null) {
            this.nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    final QuizAnswerFragment fragment = QuizAnswerFragment.this;
                    // The raw field text is the stored answer for every value_type except 0.
                    String value = fragment.amountField.getText().toString();
                    if (fragment.quiz.value_type == 0) {
                        try {
                            // The displayed currency string is parsed back with the same locale
                            // and multiplied by 100 as a BigDecimal, giving a whole number of
                            // minor units. For example, a shown 12.34 is stored as "1234". If
                            // parsing fails, the error is logged and the displayed text is stored
                            // instead.
                            final Number longValue = NumberFormat.getCurrencyInstance(fragment.locale).parse(fragment.amountField.getText().toString());
                            final BigDecimal multiply = new BigDecimal(longValue.toString()).multiply(new BigDecimal("100"));
                            value = String.valueOf(multiply.longValue());
                        } catch (Exception e) {
                            Log.e("ERROR", "Error while parsing long value");
                            e.printStackTrace();
                        }
                    }
                    // The answer is stored before the last-quiz check, so it is already in place
                    // when the code below collects answers or finishes.
                    fragment.quizActivity.answersByQuizId.put(fragment.quiz.id, value);
                    fragment.quizActivity.viewPager.setCurrentItem(fragment.quizActivity.viewPager.getCurrentItem() + 1, true);
                    if (fragment.isLastQuiz) {
                        final QuizzesBaseActivity activity = (QuizzesBaseActivity) fragment.getActivity();
                        // The finishing steps run only when the activity's action has ordinal 1;
                        // for any other action the last page does nothing more.
                        if (activity.action.ordinal() == 1) {
                            // With disclaimers present, the disclaimer screen is started with
                            // request code 3. It receives the action, timecard, disclaimer list
                            // and lastLocation.
                            if (activity.disclaimers != null && activity.disclaimers.size() > 0) {
                                AppUtils.hideKeyboard(activity);
                                Intent intent = new Intent(activity, DisclaimerActivity_.class);
                                intent.putExtra("action", activity.action);
                                intent.putExtra("timecard", activity.timecard);
                                intent.putExtra("disclaimersToAsk", activity.disclaimers);
                                intent.putExtra("lastLocation", activity.lastLocation);
                                activity.startActivityForResult(intent, 3, null);
                            } else {
                                Intent intent1 = new Intent();
                                intent1.putExtra("quiz_answers", activity.collectAnswers());
                                intent1.putExtra("clock_action", activity.action.ordinal());
                                AppUtils.hideKeyboard(activity);
                                // When the timecard rules set mobile_photo_co, photo capture
                                // starts with request code 1 and the activity stays open.
                                if (activity.timecard.rules.mobile_photo_co) {
                                    CapturePhotoActivity_.IntentBuilder builder = CapturePhotoActivity_.builder(activity);
                                    builder.clockAction(1);
                                    builder.lastLocation(activity.lastLocation);
                                    builder.start(1);
                                } else {
                                    // Returns the collected answers and the action's ordinal as
                                    // RESULT_OK, then closes the activity.
                                    activity.setResult(Activity.RESULT_OK, intent1);
                                    AppUtils.hideKeyboard(activity);
                                    activity.finish();
                                }
                            }
                        }
                    }
                }
            });
        }
        if (back_leftBtn != null) {
            back_leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    final QuizzesBaseActivity activity = (QuizzesBaseActivity) QuizAnswerFragment.this.getActivity();
                    // Back pages to the previous question; on the first page it closes the
                    // activity without setting a result.
                    if (activity.viewPager.getCurrentItem() != 0) {
                        activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() - 1, true);
                    } else {
                        AppUtils.hideKeyboard(activity);
                        activity.finish();
                    }
                }
            });
        }
        if (leftCancelBtn != null) {
            leftCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Cancel ends the whole quiz flow with RESULT_CANCELED from any page.
                    final QuizAnswerFragment fragment = QuizAnswerFragment.this;
                    AppUtils.hideKeyboard(fragment.getActivity());
                    fragment.getActivity().setResult(Activity.RESULT_CANCELED);
                    fragment.getActivity().finish();
                }
            });
        }
        final Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.quiz = (Quiz) arguments.getSerializable("quiz");
            this.isLastQuiz = arguments.getBoolean("last_quiz");
            this.hasDisclaimers = arguments.getBoolean("has_disclaimers");
            this.timecard = (OSSTimecard) arguments.getSerializable("EXTRA_TIMECARD");
        }
        // A missing quiz only skips the title here; the lines below still read quiz and timecard.
        if (this.quiz != null) {
            this.titleView.setText(LocaleManager.translate(this.quiz.title));
        }
        // The locale comes from the timecard location's currency string, so the "EXTRA_TIMECARD"
        // argument must have been supplied.
        this.locale = LocaleUtils.toLocale(this.timecard.location.currency);
        AppUtils.hideKeyboard(this.getActivity());
        final Integer value_type = this.quiz.value_type;
        // Type 2 and any unlisted value use the free-text setup. Types 0, 1 and 3 use a large
        // numeric field whose password variation is paired with PlainTransformation.
        switch (value_type) {
            default: {
                this.setupInput();
                break;
            }
            case 2: {
                this.setupInput();
                break;
            }
            case 3: {
                this.amountField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50.0f);
                // PlainTransformation undoes the password variation's masking.
                this.amountField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                this.amountField.setTransformationMethod(new PlainTransformation());
                // Starts the field at 0.00 with a leading space; the watcher's first reformat
                // drops that space.
                this.amountField.setText(String.format(" %.2f", 0.0));
                AppUtils.toggleKeyboard(this.getActivity());
                this.amountField.setOnKeyListener(new CaretToEndKeyListener(this));
                break;
            }
            case 1: {
                this.amountField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50.0f);
                this.amountField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                this.amountField.setTransformationMethod(new PlainTransformation());
                // Type 1 starts empty with a 0 hint, and CurrencyTextWatcher has no branch for it,
                // so the typed digits stay as entered.
                this.amountField.setHint(String.valueOf(0));
                this.amountField.setHintTextColor(ContextCompat.getColor(this.getContext(), R.color.colorAvailabilityOff));
                AppUtils.toggleKeyboard(this.getActivity());
                this.amountField.setOnKeyListener(new FieldCaretKeyListener(this));
                break;
            }
            case 0: {
                // maxDigits is static, so this sets the cap for every AmountEntryFragment. With
                // the watcher's divide-by-100, both choices allow at most ten digits before the
                // decimal point.
                if (NumberFormat.getCurrencyInstance(this.locale).getCurrency().getDefaultFractionDigits() == 0) {
                    AmountEntryFragment.maxDigits = 10;
                } else {
                    AmountEntryFragment.maxDigits = 12;
                }
                this.amountField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50.0f);
                this.amountField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                this.amountField.setTransformationMethod(new PlainTransformation());
                // Shows zero in the locale's currency and puts the caret after it, so the first
                // digit is appended at the end.
                this.amountField.setText(NumberFormat.getCurrencyInstance(this.locale).format(0L));
                EditText editText = this.amountField;
                editText.setSelection(editText.getText().length());
                AppUtils.toggleKeyboard(this.getActivity());
                this.amountField.setOnKeyListener(new AmountKeyListener(this));
                break;
            }
        }
        // The button reads as clock-out only on the last quiz with no disclaimers to follow;
        // otherwise it reads Next.
        if (this.isLastQuiz && !this.hasDisclaimers) {
            this.nextButton.setText(LocaleManager.translate("TA.Card.ClockOut"));
        } else {
            this.nextButton.setText(LocaleManager.translate("Common.Next"));
        }
        // Attached after the initial setText calls above, so those starting values are not
        // reformatted.
        this.amountField.addTextChangedListener(new CurrencyTextWatcher());
    }

    /**
     * Returns null while there is no root view, i.e. before onCreateView or after onDestroyView.
     */
    @Override
    public final <T extends View> T findViewById2(int id) {
        if (this.rootView == null) {
            return null;
        }
        return this.rootView.findViewById(id);
    }

    /**
     * requestCode is restored from the saved state before the superclass onCreate runs. The
     * previous global binder is put back afterwards, so the swap lasts only for this call.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        final MultiTypeHandler currentBinder = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = this.handler;
        MultiTypeHandler.registerListener(this);
        if (bundle != null) {
            super.requestCode = bundle.getInt("fragmentIndex");
        }
        super.onCreate(bundle);
        MultiTypeHandler.currentBinder = currentBinder;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes precedence; quiz_answer_fragment is inflated only when
        // that returns null.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.quiz_answer_fragment, container, false);
        }
        return this.rootView;
    }

    /**
     * Drops every view reference with the view, so later lookups through findViewById2 return
     * null.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
        this.titleView = null;
        this.amountField = null;
        this.nextButton = null;
    }

    /**
     * Saves requestCode under "fragmentIndex", the key onCreate reads back.
     */
    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("fragmentIndex", super.requestCode);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView was set by onCreateView before this point, so listeners notified here can
        // resolve views through findViewById2.
        this.handler.notifyListeners(this);
    }
}
