/*
 * Base screen for choosing workers for a shift. It loads pages of schedule users into a list, and
 * the user marks them through WorkerSelectAdapter. It then sends either a createShift payload
 * through sendShiftAction or an "assign" interaction through assignWorkers. init must run after
 * the view fields are set: it wires the listeners and starts the first load from shift when that
 * is non-null, otherwise from shiftInteraction. Each request is stored in currentCall, and its
 * callback writes results back into public fields such as users, meta and lastScrollEnd, which
 * ScrollListener reads to decide when to fetch the next page.
 */
package com.telrolin.activity.shift.employer.create;

import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrolin.activity.BaseActivity;
import com.telrolin.adapters.employer.WorkerSelectAdapter;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiClient;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.MetaData;
import com.telrolin.rest.model.OSSInteractions;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSShiftActionInteraction;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.error.ComplianceRuleError;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import app.dialogs.WarningsDialogFragment;
import app.shift.create.ShiftConfirmListener;

public class AssignWorkerBaseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    public final ApiClient api = new ApiClient();
    /**
     * Shared with the adapter by reference. UsersCallback clears it for a first-page load and
     * appends to it for later pages.
     */
    public final ArrayList<OSSUser> users = new ArrayList<>();
    /**
     * Read by InviteCallback: if any value is false and a DialogFragment is showing, the "sent"
     * snackbar is skipped.
     */
    public final HashMap<String, Boolean> confirmations = new HashMap<>();
    public SwipeRefreshLayout refreshLayout;
    public Toolbar toolbar;
    public OSSCustomFontTextView titleText;
    public WorkerSelectAdapter adapter;
    public ListView listView;
    /**
     * Item count at which ScrollListener last asked for another page. It is reset to 0 when page
     * one reloads, so reaching the end of the new list can trigger a fetch again.
     */
    public int lastScrollEnd;
    public OSSCustomFontTextView countText;
    /**
     * Paging data from the latest users response. Its page and has_next fields decide whether
     * ScrollListener loads page + 1.
     */
    public MetaData meta;
    public OSSShiftActionInteraction shiftInteraction;
    public Button findReplacementButton;
    public CoordinatorLayout rootLayout;
    public View progressView;
    public OSSEmptyView emptyView;
    public OSSEmptyView activeEmptyView;
    public OSSShift shift;

    public void sendShiftAction(final OSSShiftActionInteraction payload) {
        // Each request here opens with updateState(0, true), and its callback closes with
        // updateState(100, true).
        updateState(0, true);
        // Storing the call in currentCall replaces the reference to any earlier request.
        currentCall = api.getApi().createShift(payload);
        currentCall.enqueue(new InviteCallback(this, payload));
    }

    public void assignWorkers(final OSSInteractions payload) {
        updateState(0, true);
        // Reads shift.id, so this path needs shift to be non-null.
        currentCall = api.getApi().updateShiftInteraction(shift.id, "assign", payload);
        currentCall.enqueue(new AssignCallback(this, payload));
    }

    /**
     * The offline check compares the message key and returns before anything reads the response
     * code. Only a 400 whose body is a compliance-breach error opens the warning dialog. If
     * reading the error body throws IOException, the trace is printed and the message is shown.
     */
    public void handleError(ApiError error, final OSSShiftActionInteraction payload) {
        if(error.getMessage().equals("Errors.Network.Offline.Message")){
            showSnackbar(rootLayout, LocaleManager.translate("Errors.Network.Offline.Message"));
            return;
        }
        try {
            if (error.response.code() == 400) {
                ComplianceRuleError complianceError = error.getErrorBody(ComplianceRuleError.class);
                if (complianceError != null && complianceError.error.equals("errors.shift_compliance_breached")) {
                    showComplianceWarning(complianceError, payload);
                } else {
                    showSnackbar(rootLayout, LocaleManager.translate(error.getMessage()));
                }
            } else {
                showSnackbar(rootLayout, LocaleManager.translate(error.getMessage()));
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            showSnackbar(rootLayout, LocaleManager.translate(error.getMessage()));
        }
    }

    /**
     * With no stored schedule id, nothing is requested and the state is not changed. A null page
     * means a first load, which makes UsersCallback replace the list instead of appending to it.
     */
    public void loadUsers(String start, String end, Integer page, String positionId) {
        String currentUser = preferenceStore.getScheduleId(this);
        if (currentUser != null) {
            updateState(0, true);
            currentCall = api.getApi().searchSchedules(start, end,
                    positionId,
                    "schedule_users", currentUser,
                    null, page, "schared", true);
            currentCall.enqueue(new UsersCallback(this, page));
        }
    }

    /**
     * Builds the same tagged dialog as AssignCallback, but its confirm click goes to
     * ShiftConfirmListener with the createShift payload.
     */
    public final void showComplianceWarning(ComplianceRuleError complianceError, final OSSShiftActionInteraction payload) {
        WarningsDialogFragment dialogFragment = WarningsDialogFragment.newInstance(complianceError.warnings);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("WARNING_DIALOG");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        dialogFragment.clickListener = new ShiftConfirmListener(this, payload);
        dialogFragment.show(ft, "WARNING_DIALOG");
    }

    /**
     * Returns quietly before init has built the adapter. Otherwise every selection is cleared: for
     * example, with 40 users loaded, selected becomes 40 false entries. The count label is then
     * updated.
     */
    public void updateRequestedCount(int count) {
        if(adapter == null){
            return;
        }

        adapter.selected = new boolean[adapter.users.size()];
        adapter.notifyDataSetChanged();
        countText.setText(LocaleManager.translateWithParams("Shift.Applicants.RequestedWorkers", new String[]{"count"}, new String[]{String.valueOf(count)}));
    }

    /**
     * The toolbar must become the support action bar before getSupportActionBar is called below.
     */
    public final void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        String title = LocaleManager.translate("Create.Shift.Assign.Title");
        titleText.setText(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findReplacementButton.setText(LocaleManager.translate("Shifts.FindReplacement.Action"));
        // Stays disabled until ItemClickListener finds at least one interaction in the adapter
        // payload.
        findReplacementButton.setEnabled(false);
        refreshLayout.setOnRefreshListener(this);
        if (shift != null) {
            // Slots come from shift when present, else from shiftInteraction, so one of the two
            // must be set before init.
            adapter = new WorkerSelectAdapter(this, users, shift.slots, rootLayout);
        } else {
            adapter = new WorkerSelectAdapter(this, users, shiftInteraction.slots, rootLayout);
        }
        activeEmptyView = emptyView;
        emptyView.setContent(LocaleManager.translate("Common.Loading"));
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        progressView.setVisibility(View.GONE);
        // Both listeners take the concrete OSSAssignWorkerActivity_ type, so the cast needs this
        // object to be that class at runtime; otherwise it throws ClassCastException.
        listView.setOnItemClickListener(new ItemClickListener((OSSAssignWorkerActivity_) this));
        listView.setOnScrollListener(new ScrollListener((OSSAssignWorkerActivity_) this));
        if (shift != null) {
            loadUsers(shift.start_at, shift.end_at, null, shift.position_id);
        } else {
            loadUsers(shiftInteraction.start_at, shiftInteraction.end_at, null, shiftInteraction.position_id);
        }
    }

    @Override
    public final void onRefresh() {
        // The Handler is bound to the calling thread's looper, so the reload runs on a later turn
        // of that message queue. The spinner is stopped right after the request is queued, not
        // when it completes.
        Handler handler = new Handler();
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (shift != null) {
                    loadUsers(shift.start_at, shift.end_at, null, shift.position_id);
                } else {
                    loadUsers(shiftInteraction.start_at, shiftInteraction.end_at, null, shiftInteraction.position_id);
                }
                stopRefreshing(refreshLayout);
            }
        });
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so no menu selection is passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
