package callbacks;

import android.view.View;

import app.availability.dialog.ShiftInviteDialog;
import app.dialogs.BaseDialogFragment;

import com.telrolin.R;
import com.telrolin.activity.shift.employer.create.AssignWorkerBaseActivity;
import com.telrolin.rest.model.OSSInteraction;
import com.telrolin.rest.model.OSSInteractions;
import com.telrolin.rest.model.OSSUser;

import java.util.ArrayList;

/**
 * Answers the dialog that asks before a worker who does not fully match the shift is put on it.
 * Any button settles the worker's confirmation; "send" puts the worker on the shift: on the
 * existing shift through assignWorkers, on a new one through the shift action.
 */
public final class ShiftInviteListener implements BaseDialogFragment.ViewClickListener {
    public final AssignWorkerBaseActivity activity;
    public final OSSUser user;
    public final ShiftInviteDialog dialog;

    public ShiftInviteListener(AssignWorkerBaseActivity activity, OSSUser user, ShiftInviteDialog dialog) {
        this.activity = activity;
        this.user = user;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.confirmations.put(user.id, Boolean.TRUE);
        if (view.getId() != R.id.btn_guest_shift_send) {
            return;
        }
        if (activity.shift != null) {
            OSSInteractions payload = new OSSInteractions();
            payload.interactions = new ArrayList<>();
            payload.interactions.add(user.id);
            activity.assignWorkers(payload);
        } else {
            OSSInteraction interaction = new OSSInteraction();
            interaction.assign = new ArrayList<>();
            interaction.assign.add(user.id);
            activity.shiftInteraction.interactions = interaction;
            activity.sendShiftAction(activity.shiftInteraction);
        }
    }
}
