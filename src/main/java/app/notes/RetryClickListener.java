/*
 * Dialog button handler that deletes the activity's current connection, whichever button was
 * pressed.
 */
package app.notes;

import android.content.DialogInterface;

public final class RetryClickListener implements DialogInterface.OnClickListener {

    public final NotesActivity activity;

    public RetryClickListener(NotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteConnection(activity.connectionId);
    }
}
