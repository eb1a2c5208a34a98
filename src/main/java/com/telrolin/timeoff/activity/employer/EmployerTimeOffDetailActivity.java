/*
 * Shows one time-off request to a manager and sends the manager's choice to the server through
 * ApiClient2. init takes the request either ready-made from the intent or fetched by id, and both
 * paths end in showTimeOff, which fills the texts and picks the buttons from whether the request
 * has an id and a pending status. Each server call first shows progress and is stored in call;
 * status changes report through TypedRetrofitCallback, while create and delete use
 * closingCallback.
 */
package com.telrolin.timeoff.activity.employer;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.di.TypedRetrofitCallback;
import app.timeoff.EmployerDialogClickListener;
import util.DateUtils2;

import com.google.gson.JsonObject;
import com.telrolin.activity.EmployerRequestActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.model.schedule.OSSTimeOff;
import com.telrolin.rest.model.schedule.OSSTimeOffConflict;
import com.obvivia.views.textviews.OSSCustomFontTextView;

/**
 * A worker's time-off request as the manager sees it. Opened with "guid" it loads the request and
 * offers approve, decline and delete; opened with "ossTimeOff" (a request the manager is creating
 * for a worker, with its conflicts and overlaps) it shows those and sends the request.
 */
public class EmployerTimeOffDetailActivity extends EmployerRequestActivity {

    public final ApiClient2 api = new ApiClient2();
    public OSSCustomFontTextView notesText, conflictsText;
    public String timeOffId;
    /**
     * The last status sent by updateStatus, "approve" or "decline", kept on the screen after the
     * call is queued.
     */
    public String action;
    /**
     * Null until init or the load finishes; showTimeOff, approve, updateStatus and deleteRequest
     * all dereference it.
     */
    public OSSTimeOff timeOff;

    public void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        titleText.setText(LocaleManager.translate("M.TimeOff.Detail.Subtitle"));
        Bundle extras = getIntent().getExtras();
        // When both extras are present, "ossTimeOff" wins; with no extras at all nothing is shown
        // or loaded.
        if (extras != null && extras.containsKey("ossTimeOff")) {
            timeOff = (OSSTimeOff) extras.getSerializable("ossTimeOff");
            showTimeOff();
        } else if (extras != null) {
            // getString gives null when "guid" is absent, and that null is passed on to
            // getTimeOff.
            timeOffId = extras.getString("guid");
            loadTimeOff();
        }
    }

    public void loadTimeOff() {
        setProgress(0, true);
        (call = api.getApi().getTimeOff(timeOffId)).enqueue(loadingCallback(rootLayout, (OSSTimeOff loaded) -> {
            timeOff = loaded;
            showTimeOff();
        }));
    }

    /** A new request shows only "send"; a pending one approve and decline; any saved one delete. */
    public void showTimeOff() {
        workerText.setText(timeOff.worker != null ? timeOff.worker.name : "");
        datesText.setText(DateUtils2.formatRange(timeOff.start_at, timeOff.end_at, true));
        // A status of "PENDING" becomes the key M.TimeOff.Status.Pending through capitalized; a
        // null status leaves the text empty and never reaches capitalized.
        statusText.setText(timeOff.status != null ? LocaleManager.translate("M.TimeOff.Status." + capitalized(timeOff.status)) : "");
        notesText.setText(timeOff.notes != null ? timeOff.notes : "");
        StringBuilder warnings = new StringBuilder();
        if (timeOff.conflicts != null) {
            for (OSSTimeOffConflict conflict : timeOff.conflicts) {
                // One line per conflict, "type: duration", each ending in a newline that the trim
                // below removes when no overlap line follows.
                warnings.append(conflict.type).append(": ").append(DateUtils2.durationText(conflict.start_at, conflict.end_at)).append('\n');
            }
        }
        if (timeOff.overlaps != null && !timeOff.overlaps.isEmpty()) {
            // With three overlaps this appends the translated label, then ": 3"; an empty list
            // adds nothing.
            warnings.append(LocaleManager.translate("M.TimeOff.Overlaps")).append(": ").append(timeOff.overlaps.size());
        }
        conflictsText.setText(warnings.toString().trim());
        boolean isNew = timeOff.id == null;
        // Calling equalsIgnoreCase on the constant makes a null status count as not pending
        // instead of throwing.
        boolean pending = OSSTimeOff.PENDING_STATUS.equalsIgnoreCase(timeOff.status);
        approveButton.setText(LocaleManager.translate(isNew ? "M.TimeOff.Request.Send" : "Common.Approve"));
        // New request: approve shows as "send", decline and delete are hidden; saved pending one:
        // approve, decline and delete; saved in any other status: delete only.
        approveButton.setVisibility(isNew || pending ? View.VISIBLE : View.GONE);
        declineButton.setVisibility(!isNew && pending ? View.VISIBLE : View.GONE);
        deleteButton.setVisibility(isNew ? View.GONE : View.VISIBLE);
        declineButton.setText(LocaleManager.translate("Common.Decline"));
        deleteButton.setText(LocaleManager.translate("Common.Delete"));
    }

    private static String capitalized(String status) {
        // An empty status is returned as is, since charAt(0) would throw; "approved" gives
        // "Approved" and "DECLINED" gives "Declined".
        return status.isEmpty() ? status : Character.toUpperCase(status.charAt(0)) + status.substring(1).toLowerCase();
    }

    public void approve() {
        // The approve button doubles as "send" for a request that has no id yet, matching the
        // label showTimeOff gave it.
        if (timeOff.id == null) {
            createTimeOff();
        } else {
            updateStatus("approve");
        }
    }

    public void decline() {
        updateStatus("decline");
    }

    public void updateStatus(String action) {
        this.action = action;
        setProgress(0, true);
        (call = api.getApi().updateTimeOffStatus(timeOff.id, action, new JsonObject())).enqueue(new TypedRetrofitCallback(this, 1));
    }

    /** Sends the request made for the worker; the creating screen closes with it. */
    public void createTimeOff() {
        setProgress(0, true);
        (call = api.getApi().createTimeOff(timeOff)).enqueue(closingCallback(rootLayout));
    }

    public void confirmDelete() {
        // A null negative listener just closes the dialog; only the confirm button hands control
        // to EmployerDialogClickListener with this screen.
        new AlertDialog.Builder(this).setTitle(LocaleManager.translate("M.TimeOff.Request.Delete.Confirm.Title"))
                .setPositiveButton(LocaleManager.translate("Common.Confirm"), new EmployerDialogClickListener(this))
                .setNegativeButton(LocaleManager.translate("Common.Cancel"), null).show();
    }

    public void deleteRequest() {
        setProgress(0, true);
        (call = api.getApi().deleteTimeOff(timeOff.id)).enqueue(closingCallback(rootLayout));
    }
}
