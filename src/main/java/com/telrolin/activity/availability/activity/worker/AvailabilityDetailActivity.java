package com.telrolin.activity.availability.activity.worker;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.availability.AvailabilityHelper;
import availability.AvailabilityTabs.AvailabilityState;
import options.OptionItem;
import util.DateUtils2;

import com.google.gson.JsonObject;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.availability.Availability;
import com.obvivia.contextmenu.OptionsAdapter;
import com.obvivia.views.imageviews.CircularImageView;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;

/**
 * One of my availabilities (AvailabilityDetailActivity_, from my availability list or a
 * notification): its employer, period, repeat, weekly lines, note and state. Its owner menu edits
 * or deletes it (or its pending changes); a change the employer asked for can be accepted or
 * declined.
 */
public class AvailabilityDetailActivity extends BaseActivity implements OptionsAdapter.OnItemClickListener {

    public final ApiClient2 apiClient = new ApiClient2();
    public CoordinatorLayout rootLayout;
    public LinearLayout contentLayout, dayList, companyIconsContainer, dayListContainer;
    public OSSCustomFontTextView companyNameText, pendingHintText, declineButton, statusText, dateRangeText,
            requestedByText, repeatText, messageText;
    public Button approveButton;
    public OSSUserIcon companyIcon;
    public ImageView availabilityIcon, editIcon, ownerActions, pendingIcon, startIcon, endIcon, repeatIcon,
            messageIcon, pendingBadge;
    public CircularImageView availabilityIconView;
    public RelativeLayout messageContainer, requestedByContainer;
    public FrameLayout singleCompanyContainer;
    public Availability currentAvailability;
    /** The availability as loaded, when the screen shows its pending template. */
    public Availability originalAvailability;
    public AvailabilityState availabilityStatus = AvailabilityState.ACTIVE;
    public String availabilityId;
    public final ArrayList<OptionItem> menuOptions = new ArrayList<>();

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.telrolin.R.layout.activity_availability_detail);
        init();
    }

    public void init() {
        if (availabilityId == null && currentAvailability != null) {
            availabilityId = currentAvailability.id;
        }
        loadAvailability(availabilityId);
    }

    public void loadAvailability(String availId) {
        setLoadingProgress(0, true);
        (call = apiClient.getApi().getAvailability(availId)).enqueue(loadingCallback(rootLayout, (Availability loaded) -> {
            originalAvailability = loaded;
            onAvailabilityLoaded();
        }));
    }

    /** A pending change shows its pending template; the lines are listed one per day. */
    public void onAvailabilityLoaded() {
        Availability loaded = originalAvailability;
        boolean pending = Availability.STATUS_PENDING.equalsIgnoreCase(loaded.status)
                || (loaded.pending_template != null && Availability.STATUS_PENDING.equalsIgnoreCase(loaded.pending_template.status));
        if (pending) {
            availabilityStatus = AvailabilityState.PENDING;
        }
        currentAvailability = pending && loaded.pending_template != null ? loaded.pending_template : loaded;
        Availability shown = currentAvailability;
        companyNameText.setText(shown.companies == null || shown.companies.isEmpty() ? LocaleManager.translate("M.Avail.Employers.All")
                : shown.companies.size() == 1 ? shown.companies.get(0).name : LocaleManager.translate("M.Avail.Employers.Multiple"));
        dateRangeText.setText(DateUtils2.formatDate(shown.start, "yyyy-MM-dd", "dd MMM, yyyy") + " - " + (shown.end == null || shown.end.isEmpty()
                ? LocaleManager.translate("M.Avail.Indefinitely").toLowerCase() : DateUtils2.formatDate(shown.end, "yyyy-MM-dd", "dd MMM, yyyy")));
        repeatText.setText(LocaleManager.translate(shown.repeat == 2 ? "M.Avail.Repeats.EveryTwoWeeks" : "M.Avail.Repeats.EveryWeek"));
        statusText.setText(LocaleManager.translate("yellow".equalsIgnoreCase(shown.avail_type) ? "M.Avail.Available" : "M.Avail.Unavailable"));
        messageText.setText(loaded.message != null ? loaded.message : "");
        messageContainer.setVisibility(loaded.message != null && !loaded.message.isEmpty() ? View.VISIBLE : View.GONE);
        pendingHintText.setText(AvailabilityHelper.formatTemplates(shown));
        // A change my employer asked for waits for my answer; my own pending change waits for theirs.
        boolean askedOfMe = pending && loaded.requested_by != null && SessionManager.getInstance().user != null
                && !loaded.requested_by.id.equalsIgnoreCase(SessionManager.getInstance().user.id);
        approveButton.setVisibility(askedOfMe ? View.VISIBLE : View.GONE);
        declineButton.setVisibility(askedOfMe ? View.VISIBLE : View.GONE);
        approveButton.setText(LocaleManager.translate("Common.Accept"));
        declineButton.setText(LocaleManager.translate("Common.Decline"));
        requestedByContainer.setVisibility(pending ? View.VISIBLE : View.GONE);
        requestedByText.setText(pending ? LocaleManager.translate(askedOfMe ? "M.Avail.PendingApproval.FromYou" : "M.Avail.PendingApproval.Manager") : "");
        contentLayout.setVisibility(View.VISIBLE);
    }

    /** Accepts or declines the change asked of me, with the note given on the note screen. */
    public void submitDecision(String action, String message, boolean confirmed) {
        setLoadingProgress(0, true);
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        (call = apiClient.getApi().updateAvailabilityAction(originalAvailability.id, action, body)).enqueue(closingCallback(rootLayout));
    }

    public void confirmDeleteAvailability() {
        boolean changes = originalAvailability != null && originalAvailability.pending_template != null;
        new AlertDialog.Builder(this).setTitle(LocaleManager.translate(changes ? "M.Avail.Action.DeleteChanges" : "M.Avail.Action.DeleteSet"))
                .setPositiveButton(LocaleManager.translate("Common.Delete"), changes ? new ConfirmDismissListener(this) : new AvailabilityDeleteListener(this))
                .setNegativeButton(LocaleManager.translate("Common.Cancel"), null).show();
    }

    /** The delete button of the delete dialog of a set availability. */
    public static final class AvailabilityDeleteListener implements android.content.DialogInterface.OnClickListener {
        public final AvailabilityDetailActivity activity;

        public AvailabilityDeleteListener(AvailabilityDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            dialog.dismiss();
            activity.deleteAvailability(activity.originalAvailability.id, "");
        }
    }

    public void deleteAvailability(String availId, String message) {
        setLoadingProgress(0, true);
        JsonObject body = new JsonObject();
        if (message != null && !message.isEmpty()) {
            body.addProperty("message", message);
        }
        (call = apiClient.getApi().deleteAvailability(availId, body)).enqueue(closingCallback(rootLayout));
    }

    public void deleteChangeRequest(String availId) {
        setLoadingProgress(0, true);
        (call = apiClient.getApi().revertAvailability(availId)).enqueue(closingCallback(rootLayout));
    }

    /** The owner menu: edit opens the form on this availability, delete asks first. */
    @Override
    public void onItemClick2(OptionItem item) {
        if ("edit availability".equals(item.action)) {
            startActivityForResult(new Intent(this, CreateEditAvailabilityActivity_.class).putExtra("availability", originalAvailability), 200);
        } else if ("delete availability".equals(item.action)) {
            confirmDeleteAvailability();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 500) {
            submitDecision("decline", data != null ? data.getStringExtra("message") : "", false);
        } else if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            reloadAvailabilityDetails();
        }
    }

    public void reloadAvailabilityDetails() {
        loadAvailability(availabilityId);
    }

    public void reloadAvailabilityFromServer() {
        reloadAvailabilityDetails();
    }

    public void loadAvailabilityData() {
        reloadAvailabilityDetails();
    }

    public void clearCachedAvailability() {
        menuOptions.clear();
    }

    public void updateSelectedTab(int position, boolean smoothScroll) {
    }

    public void navigateToDetailsScreen() {
    }

    public void openAvailabilityDashboard() {
    }

    public void dismissProgressDialog() {
        setLoadingProgress(100, false);
    }

    public void applyUserAuthentication(OSSAuthResponse response, OSSUser user) {
        onUserAuthenticated(response, user);
    }

    public void showSnackbarMessage(CoordinatorLayout layout, String message) {
        showSnackbar(layout, message);
    }
}
