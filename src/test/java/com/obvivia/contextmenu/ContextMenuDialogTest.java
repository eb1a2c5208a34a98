/*
 * Shows the option dialog over a Robolectric activity with two options and a recording listener,
 * lays out its list, and taps the second row to check that the listener receives that option's
 * action. It then taps the cancel button and checks that the dialog has closed. The steps must run
 * in this order: the dialog exists only after the fragment transaction commits, and its rows exist
 * only after the list is measured and laid out.
 */
package com.obvivia.contextmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolin.R;

import options.OptionItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The attachment choice of the chat and the logbook: camera or gallery, or cancel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContextMenuDialogTest {

    /** Handles the choice under onItemClick2, as the chat thread and the logbook screens do. */
    static final class Screen implements OptionsAdapter.OnItemClickListener {
        /**
         * The last option passed to onItemClick2; it stays null until a row is clicked.
         */
        OptionItem chosen;

        @Override
        public void onItemClick2(OptionItem item) {
            chosen = item;
        }
    }

    @Test
    public void tappedOptionReachesTheScreenAndCancelCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<OptionItem> items = new ArrayList<>();
        items.add(new OptionItem("Camera", "camera", R.drawable.ic_camera));
        items.add(new OptionItem("Gallery", "gallery", R.drawable.ic_gallery));
        Screen screen = new Screen();

        ContextMenuDialog menu = ContextMenuDialog.newInstance(items, screen, "Cancel");
        menu.show(activity.getSupportFragmentManager(), "OPTION_DIALOG");
        // Commits the show transaction at once, so getDialog on the next line returns the created
        // dialog rather than null.
        activity.getSupportFragmentManager().executePendingTransactions();
        Dialog dialog = menu.getDialog();
        RecyclerView list = dialog.findViewById(R.id.rv_sample);
        // The width is fixed at 480, and the height may be anything up to 800, so the measured
        // height is what the two rows need, capped at 800.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        // Laid out at the height it asked for, as the dialog lays it out: every option shows.
        list.layout(0, 0, 480, list.getMeasuredHeight());
        assertEquals(2, list.getChildCount());
        // The second row ending within the list's height means it is fully inside the laid-out
        // area, not clipped.
        assertTrue(list.getChildAt(1).getBottom() <= list.getHeight());

        // The row at index 1 holds the second item, so the expected action is "gallery".
        list.getChildAt(1).findViewById(R.id.container_option).performClick();
        assertEquals("gallery", screen.chosen.action);

        Button cancel = dialog.findViewById(R.id.btn_cancel);
        assertEquals("Cancel", cancel.getText().toString());
        cancel.performClick();
        // Runs the main looper's queued tasks, so the dismissal posted by the click completes
        // before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
