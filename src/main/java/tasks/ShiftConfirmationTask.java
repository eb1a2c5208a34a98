package tasks;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.dialogs.ShiftConfirmationDialog;
import app.schedule2.ScheduleFragment;
import app.schedule2.ShiftBulkClickListener;

import com.telrolin.R;
import com.telrolin.rest.model.OSSShift;

import java.util.ArrayList;

/**
 * Offers the worker's new shifts for confirmation: a ShiftConfirmationDialog listing them, whose
 * button marks them viewed through ShiftBulkClickListener. The dialog waits its turn in the
 * schedule's dialog queue.
 */
public final class ShiftConfirmationTask implements Runnable {
    public final int mode;
    public final ScheduleFragment fragment;
    public final ArrayList<OSSShift> shifts;

    public ShiftConfirmationTask(int mode, ScheduleFragment fragment, ArrayList<OSSShift> shifts) {
        this.mode = mode;
        this.fragment = fragment;
        this.shifts = shifts;
    }

    @Override
    public void run() {
        // Posted from a load callback: the schedule may have been left meanwhile, and then it has
        // no fragment manager (enqueueDialog shows dialogs only while the schedule is added).
        if (!fragment.isAdded()) {
            return;
        }
        ShiftConfirmationDialog dialog = new ShiftConfirmationDialog();
        Bundle args = new Bundle();
        args.putInt("DIALOG_LAYOUT", R.layout.dialog_shift_confirmation);
        args.putSerializable("SHIFTS", shifts);
        dialog.setArguments(args);
        FragmentTransaction transaction = fragment.getParentFragmentManager().beginTransaction();
        transaction.add(dialog, "SHIFT_CONFIRMATION_DIALOG");
        dialog.clickListener = new ShiftBulkClickListener(fragment, shifts, transaction);
        fragment.enqueueDialog(transaction);
    }
}
