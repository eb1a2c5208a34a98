package app.shift.create;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Copies the reason typed in the dialog onto the activity and into its reason row, so the form
 * shows the new text.
 */
public final class ReasonInputListener implements DialogInterface.OnClickListener {
    public final CreateShiftActivity dialog;
    public final EditText reasonInput;

    public ReasonInputListener(CreateShiftActivity dialog, EditText reasonInput) {
        this.dialog = dialog;
        this.reasonInput = reasonInput;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.dialog.reason = this.reasonInput.getText().toString();
        // The row with id 8 is used without a null check, so it must exist when the dialog is
        // confirmed.
        CreateShiftActivity.ShiftRow reasonRow = this.dialog.findRowById(8);
        reasonRow.value = this.dialog.reason;
        this.dialog.refreshRow(reasonRow);
    }
}
