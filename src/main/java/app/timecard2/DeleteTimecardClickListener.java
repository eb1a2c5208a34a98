/*
 * Deletes the whole timecard through TimecardFragment.deleteTimecard when the confirmation
 * dialog's positive button is pressed; any other button does nothing.
 */
package app.timecard2;

import com.telrolin.R;

import android.view.View;

import app.dialogs.BaseDialogFragment;

public final class DeleteTimecardClickListener implements BaseDialogFragment.ViewClickListener {
    public final TimecardFragment fragment;

    public DeleteTimecardClickListener(TimecardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.positive) {
            fragment.deleteTimecard();
        }
    }
}
