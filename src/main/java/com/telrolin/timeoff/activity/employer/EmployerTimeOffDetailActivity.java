package com.telrolin.timeoff.activity.employer;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.di.TypedRetrofitCallback;
import app.timeoff.EmployerDialogClickListener;
import network.ApiCallback;
import util.DateUtils2;

import com.google.gson.JsonObject;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.schedule.OSSTimeOff;
import com.telrolin.rest.model.schedule.OSSTimeOffConflict;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import retrofit2.Response;

/**
 * A worker's time-off request as the manager sees it. Opened with "guid" it loads the request and
 * offers approve, decline and delete; opened with "ossTimeOff" (a request the manager is creating
 * for a worker, with its conflicts and overlaps) it shows those and sends the request.
 */
public class EmployerTimeOffDetailActivity extends BaseActivity {

    public final ApiClient2 api = new ApiClient2();
    public CoordinatorLayout rootLayout;
    public OSSCustomFontTextView workerText, datesText, statusText, notesText, conflictsText;
    public Button approveButton, declineButton, deleteButton;
    public String timeOffId;
    public OSSTimeOff timeOff;

    public void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        titleText.setText(LocaleManager.translate("M.TimeOff.Detail.Subtitle"));
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("ossTimeOff")) {
            timeOff = (OSSTimeOff) extras.getSerializable("ossTimeOff");
            showTimeOff();
        } else if (extras != null) {
            timeOffId = extras.getString("guid");
            loadTimeOff();
        }
    }

    public void loadTimeOff() {
        setProgress(0, true);
        (call = api.getApi().getTimeOff(timeOffId)).enqueue(new ApiCallback<OSSTimeOff>() {
            @Override
            public void onFailure(ApiError error) {
                setProgress(100, true);
                showError(rootLayout, LocaleManager.translate(error.getMessage()));
            }

            @Override
            public void onSuccess(Response<OSSTimeOff> response) {
                setProgress(100, true);
                timeOff = response.body();
                showTimeOff();
            }
        });
    }

    /** A new request shows only "send"; a pending one approve and decline; any saved one delete. */
    public void showTimeOff() {
        workerText.setText(timeOff.worker != null ? timeOff.worker.name : "");
        datesText.setText(DateUtils2.formatRange(timeOff.start_at, timeOff.end_at));
        statusText.setText(timeOff.status != null ? LocaleManager.translate("M.TimeOff.Status." + capitalized(timeOff.status)) : "");
        notesText.setText(timeOff.notes != null ? timeOff.notes : "");
        StringBuilder warnings = new StringBuilder();
        if (timeOff.conflicts != null) {
            for (OSSTimeOffConflict conflict : timeOff.conflicts) {
                warnings.append(conflict.type).append(": ").append(DateUtils2.formatRange(conflict.start_at, conflict.end_at)).append('\n');
            }
        }
        if (timeOff.overlaps != null && !timeOff.overlaps.isEmpty()) {
            warnings.append(LocaleManager.translate("M.TimeOff.Overlaps")).append(": ").append(timeOff.overlaps.size());
        }
        conflictsText.setText(warnings.toString().trim());
        boolean isNew = timeOff.id == null;
        boolean pending = OSSTimeOff.PENDING_STATUS.equalsIgnoreCase(timeOff.status);
        approveButton.setText(LocaleManager.translate(isNew ? "M.TimeOff.Request.Send" : "Common.Approve"));
        approveButton.setVisibility(isNew || pending ? View.VISIBLE : View.GONE);
        declineButton.setVisibility(!isNew && pending ? View.VISIBLE : View.GONE);
        deleteButton.setVisibility(isNew ? View.GONE : View.VISIBLE);
        declineButton.setText(LocaleManager.translate("Common.Decline"));
        deleteButton.setText(LocaleManager.translate("Common.Delete"));
    }

    private static String capitalized(String status) {
        return status.isEmpty() ? status : Character.toUpperCase(status.charAt(0)) + status.substring(1).toLowerCase();
    }

    public void onApproveClicked() {
        if (timeOff.id == null) {
            createTimeOff();
        } else {
            updateStatus("approve");
        }
    }

    public void updateStatus(String action) {
        setProgress(0, true);
        (call = api.getApi().updateTimeOffStatus(timeOff.id, action, new JsonObject())).enqueue(new TypedRetrofitCallback(this, 1));
    }

    /** Sends the request made for the worker; the creating screen closes with it. */
    public void createTimeOff() {
        setProgress(0, true);
        (call = api.getApi().createTimeOff(timeOff)).enqueue(closingCallback(rootLayout));
    }

    public void confirmDelete() {
        new AlertDialog.Builder(this).setTitle(LocaleManager.translate("M.TimeOff.Request.Delete.Confirm.Title"))
                .setPositiveButton(LocaleManager.translate("Common.Confirm"), new EmployerDialogClickListener(this))
                .setNegativeButton(LocaleManager.translate("Common.Cancel"), null).show();
    }

    public void deleteRequest() {
        setProgress(0, true);
        (call = api.getApi().deleteTimeOff(timeOff.id)).enqueue(closingCallback(rootLayout));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
