package employer;

import android.content.DialogInterface;

/** The confirm button of the delete dialog: deletes the request at the row's position. */
public final class TimeOffConfirmListener implements DialogInterface.OnClickListener {
    public final EmployerTimeOffFragment fragment;
    public final int position;

    public TimeOffConfirmListener(EmployerTimeOffFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteTimeOff(position);
    }
}
