package base;

import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;

import app.runnables.DelayedRunnable;

import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;

/**
 * The screen that asks for a note before a change is sent (the availability screens open it for a
 * result): a title, a description, the note and save or cancel. The generated subclass
 * (AddNoteActivity_) reads the extras, binds the views and hands the note back under "MESSAGE".
 */
public class LoadingActivity extends BaseActivity implements DelayedRunnable.Target {
    public String screenTitle;
    public String description;
    public String message;
    public int charLimit;
    public boolean isOptional;
    public OSSCustomFontTextView descriptionText;
    public OSSCustomFontTextView cancelButton;
    public OSSCustomFontTextView footerText;
    public OSSCustomFontTextView saveButton;
    public EditText noteInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_note);
        refresh();
        showSoftKeyboard();
    }

    /** Shows the title, the description and the note passed in the extras. */
    public void refresh() {
        showTexts();
    }

    /** Step 3 is the refresh that the subclass posts. */
    @Override
    public void runDelayed(int type) {
        if (type == 3) {
            showTexts();
        }
    }

    private void showTexts() {
        if (titleText != null && screenTitle != null) {
            titleText.setText(LocaleManager.translate(screenTitle));
        }
        if (descriptionText != null && description != null) {
            descriptionText.setText(LocaleManager.translate(description));
        }
        if (noteInput != null) {
            if (charLimit > 0) {
                noteInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(charLimit)});
            }
            if (message != null) {
                noteInput.setText(message);
            }
        }
    }

    public void showSoftKeyboard() {
    }

    public void showLoading() {
        updateState(0, true);
    }

    public void hideLoading() {
        updateState(100, true);
    }

    public void dismissDialog() {
        updateState(100, true);
    }

    public void showMessage(String text, String callFrom) {
        showSnackbar(null, text);
    }

    /** Hooks of the generated subclass. */
    public void showRetry() {
    }

    public void showEmptyState() {
    }
}
