/*
 * Rebuilds the activity's connection list when a fetch finishes. On success it copies, in session
 * order, every session connection with connected status, and selects the row whose id matches
 * selectedConnection; on error it shows the translated message in a snackbar on the root layout.
 */
package app.listeners;

import callbacks.ResultCallback;

import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.model.OSSConnection;

import java.io.Serializable;
import java.util.ArrayList;

public final class ConnectionsCallback implements ResultCallback<String> {
    public final ConnectionListActivity activity;

    public ConnectionsCallback(ConnectionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String data) {
        ConnectionListActivity context = activity;
        // Clearing first keeps a repeated success callback from adding duplicate rows.
        context.connections.clear();
        for (OSSConnection ossConnection : SessionManager.getInstance().connections) {
            if (ossConnection.status.equals(OSSConnection.CONNECTED_STATUS)) {
                ArrayList<OSSConnection> arrayList = context.connections;
                arrayList.add(ossConnection);
                context.adapter.notifyDataSetChanged();
                if (context.selectedConnection != null && context.selectedConnection.id.equals(ossConnection.id)) {
                    // The match was just appended, so its position is size minus one: if the third
                    // connected entry matches, position 2 is selected and redrawn.
                    context.adapter.selectedPosition = arrayList.size() - 1;
                    context.adapter.notifyItemChanged(arrayList.size() - 1);
                }
            }
        }
    }

    @Override
    public final void onError(String message) {
        ConnectionListActivity context = activity;
        context.showSnackbar(context.rootLayout, LocaleManager.translate(message));
    }
}
