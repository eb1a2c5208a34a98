package app.shift.create;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Copies the comment typed in the dialog into the activity's notes and its notes row, so the form
 * shows the new text and sends it.
 */
public final class ReasonInputListener implements DialogInterface.OnClickListener {
    public final CreateShiftActivity activity;
    public final EditText reasonInput;

    public ReasonInputListener(CreateShiftActivity activity, EditText reasonInput) {
        this.activity = activity;
        this.reasonInput = reasonInput;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.notes = this.reasonInput.getText().toString();
        // The row with id 8 is used without a null check, so it must exist when the dialog is
        // confirmed.
        CreateShiftActivity.ShiftRow reasonRow = this.activity.findRowById(8);
        reasonRow.value = this.activity.notes;
        this.activity.refreshRow(reasonRow);
    }
}
