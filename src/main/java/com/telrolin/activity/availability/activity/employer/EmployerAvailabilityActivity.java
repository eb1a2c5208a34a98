package com.telrolin.activity.availability.activity.employer;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.availability.AvailabilityHelper;

import com.google.gson.JsonObject;
import com.telrolin.activity.EmployerRequestActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.availability.Availability;
import com.obvivia.views.textviews.OSSCustomFontTextView;

/**
 * A worker's availability as the manager sees it (from a notification or the worker's profile):
 * its period, type and weekly lines; a pending one can be accepted or declined, a change request
 * reverted, and the availability deleted.
 */
public class EmployerAvailabilityActivity extends EmployerRequestActivity {

    public final ApiClient2 apiClient = new ApiClient2();
    public OSSCustomFontTextView typeText, linesText;
    public Availability availability;
    public String availabilityId;
    public OSSUser user;
    public boolean isPending;

    public void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        titleText.setText(LocaleManager.translate("Title.Availability"));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            user = (OSSUser) extras.getSerializable("ossUser");
            isPending = extras.getBoolean("isPending");
            availability = (Availability) extras.getSerializable("availability");
            availabilityId = availability != null ? availability.id : extras.getString("availId");
        }
        loadAvailability();
    }

    public void loadAvailability() {
        setLoadingProgress(0, true);
        (call = apiClient.getApi().getAvailability(availabilityId)).enqueue(loadingCallback(rootLayout, (Availability loaded) -> {
            availability = loaded;
            showAvailability();
        }));
    }

    /** A pending change shows its pending template; the lines are listed one per day. */
    public void showAvailability() {
        Availability shown = isPending && availability.pending_template != null ? availability.pending_template : availability;
        workerText.setText(user != null ? user.name : availability.user != null ? availability.user.name : "");
        datesText.setText(shown.start + (shown.end != null ? " - " + shown.end : ""));
        typeText.setText(LocaleManager.translate(AvailabilityHelper.AvailabilityStatus.UNAVAILABLE.color.equalsIgnoreCase(shown.avail_type) ? "M.Avail.Unavailable" : "M.Avail.Available"));
        statusText.setText(LocaleManager.translate(Availability.STATUS_PENDING.equalsIgnoreCase(availability.status) ? "M.Avail.Pending" : "M.Avail.Active"));
        linesText.setText(AvailabilityHelper.formatTemplates(shown));
        boolean pending = Availability.STATUS_PENDING.equalsIgnoreCase(availability.status)
                || (availability.pending_template != null && Availability.STATUS_PENDING.equalsIgnoreCase(availability.pending_template.status));
        approveButton.setVisibility(pending ? View.VISIBLE : View.GONE);
        declineButton.setVisibility(pending ? View.VISIBLE : View.GONE);
        approveButton.setText(LocaleManager.translate("Common.Accept"));
        declineButton.setText(LocaleManager.translate("Common.Decline"));
        deleteButton.setText(LocaleManager.translate(availability.pending_template != null ? "M.Avail.DeleteChanges" : "Common.Delete"));
    }

    public void approve() {
        submitDecision("accept");
    }

    public void decline() {
        submitDecision("decline");
    }

    public void submitDecision(String action) {
        setLoadingProgress(0, true);
        (call = apiClient.getApi().updateAvailabilityAction(availability.id, action, new JsonObject())).enqueue(closingCallback(rootLayout));
    }

    /** Asks first: a pending change request is reverted, anything else deleted. */
    public void confirmDelete() {
        boolean changes = availability.pending_template != null;
        new AlertDialog.Builder(this).setTitle(LocaleManager.translate(changes ? "M.Avail.DeleteChanges" : "Common.Delete"))
                .setPositiveButton(LocaleManager.translate("Common.Confirm"), changes ? new ConfirmDeleteListener(this) : new ConfirmApproveListener(this))
                .setNegativeButton(LocaleManager.translate("Common.Cancel"), null).show();
    }

    public void deleteAvailability(String availabilityId, String message) {
        setLoadingProgress(0, true);
        JsonObject body = new JsonObject();
        if (message != null && !message.isEmpty()) {
            body.addProperty("message", message);
        }
        (call = apiClient.getApi().deleteAvailability(availabilityId, body)).enqueue(closingCallback(rootLayout));
    }

    public void deleteChangeRequest(String availabilityId) {
        setLoadingProgress(0, true);
        (call = apiClient.getApi().revertAvailability(availabilityId)).enqueue(closingCallback(rootLayout));
    }
}
