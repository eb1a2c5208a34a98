package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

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
        note.setText("  running 10 min late \n");
        dialog.findViewById(R.id.btnDone).performClick();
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
        backdrop.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isShowing());
        assertEquals(0, results.size());
    }
}
