/*
 * Lists candidate workers for a shift and submits the ones the user picks. init wires the views,
 * adapter and listeners, then loadUsers fills workers, which the adapter displays. Row taps,
 * handled in WorkerItemClickListener, edit the adapter's payload and the warnings panel.
 * assignWorkers posts that payload as an "assign" interaction. A 400 compliance error opens a
 * warnings dialog whose confirm resends the payload with confirmed set, and success closes the
 * screen with RESULT_OK. init dereferences every view field, so all of them must be set before it
 * runs.
 */
package com.telrolin.activity.shift.employer;

import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dialogs.BaseDialogFragment;
import app.dialogs.WarningsDialogFragment;
import app.camera.util.FragmentTransactions;
import network.ApiCallback;

import com.telrolin.activity.BaseActivity;
import com.telrolin.adapters.employer.WorkerSelectAdapter;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSInteractions;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.OSSUserList;
import com.telrolin.rest.model.error.ComplianceRuleError;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class FindReplacementWorkerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    public Toolbar toolbar;
    public Animation hideAnimation;
    public Animation showAnimation;
    public ListView listView;
    public OSSEmptyView emptyView;
    public SwipeRefreshLayout swipeRefresh;
    public Button submitButton;
    public View warningsPanel;
    public LinearLayout warningsContainer;
    /**
     * Set when the show animation starts. Cleared when the hide animation starts or when
     * WorkerItemClickListener hides the panel directly. That listener starts the show animation
     * only while this is false, and the hide animation only while it is true.
     */
    public boolean animating = false;
    public OSSCustomFontTextView titleText;
    public OSSCustomFontTextView requestedText;
    public OSSCustomFontTextView warningsLabel;
    public CoordinatorLayout coordinatorLayout;
    public String shiftId;
    /**
     * Same list object as the last response's users, read by countWarnings. workers holds the same
     * elements for the adapter.
     */
    public List<OSSUser> users;
    public WorkerSelectAdapter adapter;
    public final ApiClient2 api = new ApiClient2();
    /**
     * Final list given to the adapter in init; loads clear and refill it in place instead of
     * replacing it.
     */
    public final ArrayList<OSSUser> workers = new ArrayList<>();

    public final void reload() {
        loadUsers();
    }

    /**
     * On 200 or 204 the screen closes with RESULT_OK. Any other successful code only ends the
     * progress indicator and leaves the screen open. The call is kept in currentCall.
     */
    public void assignWorkers(final String action, final OSSInteractions interactions) {

        setLoadingProgress(0, true);
        (currentCall = api.getApi().updateShiftInteraction(this.shiftId,
                "assign", interactions)).enqueue(new ApiCallback<Void>() {
            @Override
            public void onFailure(ApiError error) {
                setLoadingProgress(100, true);
                handleAssignError(error, interactions);
            }

            @Override
            public void onResponse(Response<Void> r) {
                setLoadingProgress(100, true);
                if (r.code() == 200 || r.code() == 204) {
                    setResult(RESULT_OK);
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Chooses feedback for a failed assign. The offline key shows its translation. A 400 whose
     * body parses to the compliance-breach error opens the warnings dialog. Anything else shows
     * the translated error message, including a body that parses to null or throws IOException.
     */
    public void handleAssignError(ApiError error, OSSInteractions interactions) {
        if (error.getMessage().equals("Errors.Network.Offline.Message")) {
            showSnackbar(coordinatorLayout, LocaleManager.translate("Errors.Network.Offline.Message"));
        } else {
            try {
                if (error.response.code() == 400) {
                    ComplianceRuleError warningsError = error.parseBody(ComplianceRuleError.class);
                    if (warningsError != null && warningsError.error.equals("errors.shift_compliance_breached")) {
                        showComplianceWarnings(warningsError, interactions);
                    } else {
                        showSnackbar(coordinatorLayout, LocaleManager.translate(error.getMessage()));
                    }
                } else {
                    showSnackbar(coordinatorLayout, LocaleManager.translate(error.getMessage()));
                }
            } catch (IOException e) {
                e.printStackTrace();
                showSnackbar(coordinatorLayout, LocaleManager.translate(error.getMessage()));
            }
        }
    }

    /**
     * Fetches the candidates for shiftId. On success workers is refilled, users points at the
     * response list, and updateRequestedCount refreshes the adapter. On failure the current list
     * stays and only a snackbar appears.
     */
    public void loadUsers() {
        setLoadingProgress(0, true);
        (currentCall = api.getApi().listShiftSubs(shiftId)).enqueue(new ApiCallback<OSSUserList>() {
            @Override
            public void onFailure(ApiError error) {
                setLoadingProgress(100, true);
                showSnackbar(coordinatorLayout, LocaleManager.translate(error.getMessage()));
            }

            @Override
            public void onResponse(Response<OSSUserList> r) {
                workers.clear();
                workers.addAll(r.body().users);
                users = r.body().users;
                setLoadingProgress(100, true);
                updateRequestedCount();
            }
        });
    }

    /**
     * Adds up the warnings of selected users by matching each id in payload.interactions against
     * users. Example: if ids a and b are selected, and a has 2 warnings while b has none, the
     * result is 2. A selected id missing from users adds nothing. users must already be loaded.
     */
    public final int countWarnings() {
        int count = 0;
        for (String item : adapter.payload.interactions) {
            for (OSSUser user : users) {
                if (user.id.equals(item)) {
                    if (user.warnings != null && user.warnings.length > 0) {
                        count += user.warnings.length;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Replaces the loading text that init put in the empty view. Once the adapter exists, it
     * clears every selection by reallocating selected to the adapter's size. It then shows the
     * loaded worker count; for example, 4 workers fills count with 4.
     */
    public void updateRequestedCount() {
        int count = workers.size();
        emptyView.setContent(LocaleManager.translate("Common.EmptyString"));
        if (adapter == null) {
            return;
        }
        adapter.selected = new boolean[adapter.users.size()];
        adapter.notifyDataSetChanged();
        requestedText.setText(LocaleManager.translateWithParams("Shift.Applicants.RequestedWorkers", new String[]{"count"}, new String[]{String.valueOf(count)}));
    }

    /**
     * Shows the warnings in a dialog tagged WARNING_DIALOG, replacing any earlier one in the same
     * transaction. Tapping the dialog's view resubmits the same interactions object with confirmed
     * set to true.
     */
    public final void showComplianceWarnings(ComplianceRuleError warningsError, final OSSInteractions interactions) {
        WarningsDialogFragment dialog = WarningsDialogFragment.newInstance(warningsError.warnings);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);
        // Remove any previous dialog
        Fragment prev = getSupportFragmentManager().findFragmentByTag("WARNING_DIALOG");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        dialog.clickListener = new BaseDialogFragment.ViewClickListener() {
            @Override
            public void onClick(View v) {
                interactions.confirmed = true;
                assignWorkers("assign", interactions);
            }
        };
        dialog.show(ft, "WARNING_DIALOG");
    }

    /**
     * The submit button starts disabled and the warnings panel starts hidden until taps change
     * them. The cast requires the running instance to be an OSSFindReplacementWorkerActivity_;
     * otherwise it throws ClassCastException.
     */
    public final void init() {
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        String title = LocaleManager.translate("Shifts.FindReplacement.Title");
        titleText.setText(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        warningsPanel.setVisibility(View.GONE);
        swipeRefresh.setOnRefreshListener(this);
        submitButton.setText(LocaleManager.translate("Shifts.FindReplacement.Action"));
        submitButton.setEnabled(false);
        emptyView.setContent(LocaleManager.translate("Common.Loading"));
        adapter = new WorkerSelectAdapter(this, workers, 1, coordinatorLayout);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        OSSFindReplacementWorkerActivity_ activity = (OSSFindReplacementWorkerActivity_) this;
        listView.setOnItemClickListener(new WorkerItemClickListener(activity));
        listView.setOnScrollListener(new WorkerScrollListener(activity));

        loadUsers();

        hideAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                2130772011);
        showAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                2130772012);

        showAnimation.setAnimationListener(new ShowAnimationListener(activity));
        hideAnimation.setAnimationListener(new HideAnimationListener(activity));
        warningsLabel.setText(LocaleManager.translate("Common.Warnings"));
    }

    @Override
    public void onRefresh() {
        Handler handler = new Handler();
        final SwipeRefreshLayout layout = swipeRefresh;
        handler.post(new Runnable() {
            @Override
            public void run() {
                stopRefreshing(layout);
                loadUsers();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

}
