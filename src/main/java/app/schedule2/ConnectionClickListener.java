/*
 * Handles clicks on a connection-request dialog opened by the schedule fragment. Accepting sends
 * {"status":"connected"} for the connection's id, the "don't know company" link deletes the
 * connection, and "maybe later" only closes the dialog. Both network paths set progress to 0,
 * store the call in the fragment's activeCall and enqueue a callback with mode 0.
 */
package app.schedule2;

import androidx.fragment.app.DialogFragment;

import androidx.fragment.app.FragmentTransaction;

import android.view.View;


import app.dialogs.BaseDialogFragment;
import app.dialogs.ConnectionRequestDialogFragment;

import com.google.gson.JsonObject;
import com.telrolin.R;
import com.telrolin.rest.model.OSSConnection;

import retrofit2.Call;

public final class ConnectionClickListener implements BaseDialogFragment.ViewClickListener {
    public final FragmentTransaction transaction;
    public final ConnectionRequestDialogFragment dialog;
    public final OSSConnection connection;
    public final ScheduleFragment fragment;

    public ConnectionClickListener(ScheduleFragment scheduleFragment, OSSConnection oSSConnection, ConnectionRequestDialogFragment connectionRequestDialogFragment, FragmentTransaction transaction) {
        this.fragment = scheduleFragment;
        this.connection = oSSConnection;
        this.dialog = connectionRequestDialogFragment;
        this.transaction = transaction;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        OSSConnection oSSConnection = this.connection;
        DialogFragment dialog = this.dialog;
        ScheduleFragment scheduleFragment = this.fragment;
        if (id == R.id.btnAccept) {
            String str = oSSConnection.id;
            JsonObject jsonPayload = new JsonObject();
            jsonPayload.addProperty("status", "connected");
            scheduleFragment.updateProgress(0, true);
            // The call is stored as the fragment's activeCall before it is enqueued, so the
            // fragment holds the request it is waiting on.
            Call call = scheduleFragment.apiService.getService().updateConnection(str, jsonPayload);
            scheduleFragment.activeCall = call;
            call.enqueue(new ShiftFetchCallback(scheduleFragment, 0));
            dialog.dismiss();
        } else if (view.getId() == R.id.btnMaybeLater) {
            dialog.dismiss();
        } else if (view.getId() == R.id.tvDontKnowCompany) {
            String str2 = oSSConnection.id;
            scheduleFragment.updateProgress(0, true);
            Call call = scheduleFragment.apiService.getService().deleteConnection(str2);
            scheduleFragment.activeCall = call;
            call.enqueue(new NotesFetchCallback(scheduleFragment, 0));
            dialog.dismiss();
        }
        // Runs after every click, even one that matches no branch, so the dialog's transaction
        // leaves the fragment's queue even when that click leaves the dialog open.
        ScheduleFragment.removeDialogFromQueue(scheduleFragment, this.transaction);
    }
}
