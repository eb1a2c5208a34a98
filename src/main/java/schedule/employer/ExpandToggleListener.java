/*
 * Expands or collapses a day-note row's text on click by switching the maximum line count of the
 * holder's note text between 3 and 100.
 */
package schedule.employer;

import android.view.View;

public final class ExpandToggleListener implements View.OnClickListener {
    public final ScheduleAdapter.NoteViewHolder holder;

    public ExpandToggleListener(ScheduleAdapter.NoteViewHolder noteViewHolder) {
        this.holder = noteViewHolder;
    }

    @Override
    public final void onClick(View view) {
        ScheduleAdapter.NoteViewHolder noteViewHolder = this.holder;
        // Any count other than 3 collapses back to 3.
        if (noteViewHolder.noteText.getMaxLines() == 3) {
            noteViewHolder.noteText.setMaxLines(100);
        } else {
            noteViewHolder.noteText.setMaxLines(3);
        }
    }
}
