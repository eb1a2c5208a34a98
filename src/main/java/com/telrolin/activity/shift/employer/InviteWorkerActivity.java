/*
 * Lists workers to invite to a shift, in one of two modes chosen by shiftInteraction. When it is
 * null, loadMatchingWorkers fetches one candidate list. When it is set, loadSchedule pages through
 * a schedule search for the interaction's time span and position, and InviteScrollListener asks
 * for later pages through meta and lastScrollIndex. Both loads refill the shared workers list and
 * call updateMatchText. init picks the mode, so shiftId, shiftInteraction and, in the first mode,
 * startTime and endTime must be set before it runs.
 */
package com.telrolin.activity.shift.employer;

import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import util.DateUtils2;
import network.ApiCallback;

import com.telrolin.activity.BaseActivity;
import com.telrolin.adapters.employer.InviteWorkerAdapter;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.MetaData;
import com.telrolin.rest.model.OSSShiftActionInteraction;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.OSSUserList;
import com.telrolin.rest.model.SearchResult;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;

import retrofit2.Response;

public class InviteWorkerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    public Button actionButton;
    public SwipeRefreshLayout swipeRefresh;
    public OSSEmptyView emptyView;
    public InviteWorkerAdapter adapter;
    public ListView listView;
    public OSSCustomFontTextView matchText;
    public OSSCustomFontTextView titleText;
    public OSSCustomFontTextView inviteAllText;
    public String startTime;
    public String endTime;
    public String shiftId;
    /**
     * Paging data from the newest search response. It stays null in invite-list mode, which makes
     * InviteScrollListener skip paging.
     */
    public MetaData meta;
    /**
     * When non-null, switches the screen to schedule-search mode and stops setActionEnabled from
     * changing actionButton.
     */
    public OSSShiftActionInteraction shiftInteraction;
    public final ApiClient2 api = new ApiClient2();
    public final ArrayList<OSSUser> workers = new ArrayList<>();
    public ImageView icon;
    /**
     * Bottom index that already triggered a page request; reset to 0 when the first page is
     * reloaded.
     */
    public int lastScrollIndex;

    public final void setActionEnabled(boolean enabled) {
        if (shiftInteraction != null) {
            return;
        }
        actionButton.setEnabled(enabled);
    }

    /**
     * On success workers is replaced by the candidates for shiftId. On failure the list stays and
     * the match text shows the no-match message.
     */
    public void loadMatchingWorkers() {
        setLoadingProgress(0, true);
        (currentCall = api.getApi().listShiftInvites(shiftId)).enqueue(new ApiCallback<OSSUserList>() {
            @Override
            public void onFailure(ApiError error) {
                setLoadingProgress(100, true);
                matchText.setText(LocaleManager.translate("Schedule.Event.ShiftSwapWithText.NoMatch"));
                showSnackbar(coordinatorLayout, LocaleManager.translate(error.getMessage()));
            }

            @Override
            public void onResponse(Response<OSSUserList> r) {
                workers.clear();
                workers.addAll(r.body().users);
                setLoadingProgress(100, true);
                updateMatchText();
            }
        });
    }

    /**
     * A null page means a fresh first load: workers is cleared and lastScrollIndex reset. Any
     * other page appends its results. Nothing runs, not even the progress indicator, when no
     * schedule id is stored. shiftInteraction must be non-null.
     */
    public void loadSchedule(final Integer page) {
        String locationId = preferenceStore.getScheduleId(this);
        if (locationId != null) {
            setLoadingProgress(0, true);
            (currentCall = api.getApi().searchSchedules(shiftInteraction.start_at, shiftInteraction.end_at, shiftInteraction.position_id, "schedule_users",
                    locationId, null, page, "schared", true)).enqueue(new ApiCallback<SearchResult>() {
                @Override
                public void onFailure(ApiError error) {
                    setLoadingProgress(100, true);
                    matchText.setText(LocaleManager.translate("Schedule.Event.ShiftSwapWithText.NoMatch"));
                    showSnackbar(coordinatorLayout, LocaleManager.translate(error.getMessage()));
                }

                @Override
                public void onResponse(Response<SearchResult> r) {
                    if (page == null) {
                        workers.clear();
                        lastScrollIndex = 0;
                    }
                    meta = r.body().meta;
                    workers.addAll(r.body().results);
                    setLoadingProgress(100, true);
                    updateMatchText();
                }
            });
        }
    }

    /**
     * Reallocates selected, autoAccept and expanded to the adapter's size. Any load, appended
     * pages included, therefore clears all selections. The text follows the count: 3 gives
     * Multiple with number 3, 1 gives Single, and 0 gives NoMatch.
     */
    public void updateMatchText() {
        int count = workers.size();
        if (adapter == null) {
            return;
        }
        adapter.selected = new boolean[adapter.users.size()];
        adapter.autoAccept = new boolean[adapter.users.size()];
        adapter.expanded = new boolean[adapter.users.size()];
        adapter.notifyDataSetChanged();

        if (count > 1) {
            matchText.setText(LocaleManager.translateWithParams(
                    "Schedule.Event.ShiftSwapWithText.Multiple", new String[]{"number"}, new String[]{Integer.toString(count)}));
        } else if (count > 0) {
            matchText.setText(LocaleManager.translateWithParams(
                    "Schedule.Event.ShiftSwapWithText.Single", new String[]{"number"}, new String[]{Integer.toString(count)}));
        } else {
            matchText.setText(LocaleManager.translate("Schedule.Event.ShiftSwapWithText.NoMatch"));
        }
    }

    /**
     * The cast requires the instance to be an OSSInviteWorkerActivity_. Each branch builds the
     * adapter and starts its own load before the adapter is bound to the list.
     */
    public final void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        String title = LocaleManager.translate("ShiftOpportunity.Invite.Title");
        titleText.setText(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionEnabled(false);
        inviteAllText.setText(LocaleManager.translate("ShiftOpportunity.Invite.InviteAll"));
        icon.setImageResource(2131230850);
        icon.setTag(2131230850);
        workers.clear();
        swipeRefresh.setOnRefreshListener(this);
        emptyView.setIconAndContent(2131231406, LocaleManager.translate("Common.EmptyString"));
        OSSInviteWorkerActivity_ activity = (OSSInviteWorkerActivity_) this;
        listView.setOnItemClickListener(new InviteItemClickListener(activity));
        listView.setOnScrollListener(new InviteScrollListener(activity));

        // In invite-list mode, startTime and endTime are rewritten in place from yyyy-MM-dd
        // HH:mm:ss to h:mm a, and the adapter receives the start time.
        if (shiftInteraction == null) {
            actionButton.setText(LocaleManager.translate("ShiftOpportunity.Manage.Action.InviteSelectedWorkers"));
            startTime = DateUtils2.convertFormat(startTime, "yyyy-MM-dd HH:mm:ss", "h:mm a");
            endTime = DateUtils2.convertFormat(endTime, "yyyy-MM-dd HH:mm:ss", "h:mm a");
            adapter = new InviteWorkerAdapter(activity, workers, startTime);
            loadMatchingWorkers();
        } else {
            actionButton.setText(LocaleManager.translate("Create.Shift.Post.As.Opportunity"));
            String start = DateUtils2.convertFormat(shiftInteraction.start_at, "yyyy-MM-dd HH:mm:ss", "h:mm a");
            DateUtils2.convertFormat(shiftInteraction.end_at, "yyyy-MM-dd HH:mm:ss", "h:mm a");
            adapter = new InviteWorkerAdapter(activity, workers, start);
            loadSchedule(null);
        }
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (shiftInteraction == null)
                    loadMatchingWorkers();
                else
                    loadSchedule(null);
                stopRefreshing(swipeRefresh);
            }
        });
    }

}
