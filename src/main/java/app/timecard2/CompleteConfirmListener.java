/*
 * Dialog button handler that marks the host timecard completed: it builds a body with status
 * "completed" and source "mobile", shows the host's progress indicator and passes the body to
 * host.submit.
 */
package app.timecard2;

import android.content.DialogInterface;

import com.google.gson.JsonObject;

public final class CompleteConfirmListener implements DialogInterface.OnClickListener {
    public final TimecardFragment host;

    public CompleteConfirmListener(final TimecardFragment timecardFragment) {
        this.host = timecardFragment;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        final TimecardFragment host = this.host;
        final JsonObject payload = new JsonObject();
        payload.addProperty("status", "completed");
        payload.addProperty("source", "mobile");
        host.showProgress(0, true);
        host.submit(payload);
    }
}
