/*
 * A dialog click listener that confirms a shift action. It marks the action's interactions as
 * confirmed, then has the activity send it.
 */
package app.shift.create;

import android.view.View;

import app.dialogs.BaseDialogFragment;

import com.telrolin.activity.shift.employer.create.AssignWorkerBaseActivity;
import com.telrolin.rest.model.OSSShiftActionInteraction;

public final class ShiftConfirmListener implements BaseDialogFragment.ViewClickListener {
    public final AssignWorkerBaseActivity activity;
    public final OSSShiftActionInteraction shift;

    public ShiftConfirmListener(AssignWorkerBaseActivity activity, OSSShiftActionInteraction shift) {
        this.activity = activity;
        this.shift = shift;
    }

    @Override
    public final void onClick(View view) {
        // The flag is set on the shared object before sending, so the request carries it, and the
        // object keeps it afterwards.
        this.shift.interactions.confirmed = Boolean.TRUE;
        activity.sendShiftAction(shift);
    }
}
