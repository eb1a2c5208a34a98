/*
 * Shows each shared bottom dialog fragment inside a Robolectric activity and drives its views as a
 * user would. It then checks what reaches the listener field the test sets, and whether the dialog
 * is still showing afterwards. Answers arrive through listeners wired to local lists, so each test
 * reads the first recorded answer or counts them.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.datetime.DatePickerFragment;
import app.datetime.NumberPickerFragment;

import com.telrolin.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The shared bottom dialogs: what they hand their listener, and that they close. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogFragmentsTest {
    private final List<String> results = new ArrayList<>();

    /**
     * Builds and starts a fresh activity on each call. It flushes the fragment transaction so that
     * the dialog has been created before getDialog is read.
     */
    private Dialog show(BaseDialogFragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment.show(activity.getSupportFragmentManager(), "dialog");
        activity.getSupportFragmentManager().executePendingTransactions();
        return fragment.getDialog();
    }

    @Test
    public void noteDialogHandsOnTheTrimmedNoteAndCloses() {
        NoteDialogFragment fragment = NoteDialogFragment.newInstance("Late", "Save", "Note");
        fragment.textListener = results::add;
        Dialog dialog = show(fragment);

        EditText note = dialog.findViewById(R.id.etNote);
        assertEquals("Late", note.getText().toString());
        assertEquals("Note", ((TextView) dialog.findViewById(R.id.tvDialogTitle)).getText().toString());
        // Leading spaces and the trailing newline are expected to be stripped, giving exactly
        // running 10 min late.
        note.setText("  running 10 min late \n");
        dialog.findViewById(R.id.btnDone).performClick();
        // Runs queued main-thread work, so any posted dismissal has happened before isShowing is
        // checked.
        ShadowLooper.idleMainLooper();

        assertEquals("running 10 min late", results.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tappingTheBackdropClosesTheDialogWithoutAnAnswer() {
        NoteDialogFragment fragment = NoteDialogFragment.newInstance(null, "Save", "Note");
        fragment.textListener = results::add;
        Dialog dialog = show(fragment);

        android.view.View backdrop = dialog.findViewById(R.id.alfBoxContainer);
        long now = android.os.SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (1, 1) of the backdrop container stands for a tap outside the
        // content. No up event is sent.
        backdrop.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isShowing());
        // Closing this way must not call the listener at all.
        assertEquals(0, results.size());
    }

    @Test
    public void tappingTheBackdropLeavesTheFeatureIntroOpen() {
        Dialog dialog = show(ImageDialogFragment.newInstance("Title", "Subtitle", "Description", "Got it", null));

        android.view.View backdrop = dialog.findViewById(R.id.alfBoxContainer);
        long now = android.os.SystemClock.uptimeMillis();
        backdrop.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper();

        // The same backdrop tap that closes the note dialog leaves this one open.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void datePickerStartsOnTheGivenDayAndAnswersYearMonthDay() {
        DatePickerFragment fragment = new DatePickerFragment();
        Bundle args = new Bundle();
        // Dates go in and come out as yyyy-MM-dd strings.
        args.putString("SELECTED_DATE", "2026-03-04");
        args.putString("DIALOG_TITLE", "Date");
        args.putString("DONE_BUTTON_TITLE", "Save");
        fragment.setArguments(args);
        fragment.textListener = results::add;
        Dialog dialog = show(fragment);

        DatePicker picker = dialog.findViewById(R.id.dateTimePicker);
        assertEquals(2026, picker.getYear());
        // DatePicker months count from zero, so March from the argument shows as 2.
        assertEquals(2, picker.getMonth());
        assertEquals(4, picker.getDayOfMonth());
        // Month 11 is December. The answer must add one back and keep a two-digit month and day,
        // giving 2026-12-31.
        picker.updateDate(2026, 11, 31);
        dialog.findViewById(R.id.btDone).performClick();

        assertEquals("2026-12-31", results.get(0));
    }

    @Test
    public void numberPickerStartsOnTheGivenRowAndAnswersTheChosenIndex() {
        NumberPickerFragment fragment = NumberPickerFragment.newInstance(new String[]{"Cook", "Host", "Server"}, "Position", "Save", 1);
        List<Integer> chosen = new ArrayList<>();
        fragment.intListener = chosen::add;
        Dialog dialog = show(fragment);

        NumberPicker picker = dialog.findViewById(R.id.dateTimePicker);
        // The last argument selects the starting row, so index 1, Host, is shown.
        assertEquals(1, picker.getValue());
        picker.setValue(2);
        dialog.findViewById(R.id.btDone).performClick();

        // The listener gets the picked row's index, 2 for Server, not its label.
        assertEquals(Integer.valueOf(2), chosen.get(0));
    }
}
