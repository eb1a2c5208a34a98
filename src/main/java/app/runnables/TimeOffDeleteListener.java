/*
 * Dialog click listener that cancels the time-off request at the stored list position in its
 * TimeOffListFragment, whichever dialog button was pressed.
 */
package app.runnables;

import android.content.DialogInterface;

public final class TimeOffDeleteListener implements DialogInterface.OnClickListener {
    public final TimeOffListFragment owner;
    public final int position;

    public TimeOffDeleteListener(TimeOffListFragment owner, int position) {
        super();
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.cancelTimeOff(this.position);
    }
}
