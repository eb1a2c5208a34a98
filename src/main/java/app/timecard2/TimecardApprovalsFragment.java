/*
 * Shows completed timecards waiting for approval, in an all, flagged or warnings view chosen by
 * filterActive and flaggedOnly. loadTimecards fetches one page for the current view; a null page
 * clears every list and starts over, while the scroll listener asks for metaData.page + 1 near the
 * end of the list. Each response is appended to the list of the active view, which buildItems then
 * turns into adapter rows, with a date header before the first timecard of each day tracked in
 * timecardDateIndex. Single approvals update the lists in place, and approve-all goes through
 * dialogs to approveAll and ApproveAllCallback, sending the time of the last successful load saved
 * in preferences.
 */
package app.timecard2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonObject;
import com.telrolin.R;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.MetaData;
import com.telrolin.rest.model.error.OSSApproveAllError;
import com.telrolin.rest.model.rules.SchedulesRuleList;
import com.telrolin.rest.model.timecard.OSSSearchUser;
import com.telrolin.rest.model.timecard.OSSTimeCardList;
import com.telrolin.rest.model.timecard.OSSTimecard;
import com.telrolin.rest.model.timecard.TimecardTotals;
import com.telrolin.rest.model.timecard.TimecardsApproveList;
import com.telrolin.timecard.employer.activity.CreateTimecardActivity_;
import com.telrolin.timecard.employer.activity.SearchWorkerActivity_;
import com.telrolin.timecard.employer.activity.TimecardDetailActivity_;
import com.obvivia.contextmenu.ContextMenuDialog;
import com.obvivia.contextmenu.OptionsAdapter;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import activities.BaseTimecardActivity;
import app.timecard.TimecardAdapter;
import app.notifications.BaseFragment;
import network.ApiCallback;
import androidx.core.content.ContextCompat;
import app.dialogs.ApproveAllDialogFragment;
import app.dialogs.BaseDialogFragment;
import app.dialogs.ConfirmDialogFragment;
import app.camera.util.FragmentTransactions;
import app.timecard.model.TimecardEntry;
import mode.SelectionMode;
import options.OptionItem;
import app.itemmanager.SelectionCallback;
import util.DateUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import retrofit2.Response;

public class TimecardApprovalsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OptionsAdapter.OnItemClickListener {

    public OSSEmptyView emptyView19;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public TimecardAdapter adapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public final ApiClient2 apiClient = new ApiClient2();
    /**
     * Maps each date header text to the index of its first timecard in the list last grouped;
     * buildItems does a full grouping only when this is null or empty, so every full rebuild
     * clears it first.
     */
    public LinkedHashMap<String, Integer> timecardDateIndex;
    /**
     * First visible position plus visible child count at the last page request; reset to 0 on a
     * fresh load so the end of the new list can trigger a request again.
     */
    public int lastRequestedCount;


    //Filter
    public final ArrayList<OSSTimecard> timecards = new ArrayList<>();
    /**
     * Flagged and warning timecards are kept apart from timecards; loadTimecards appends each page
     * only to the list of the active view, and a null-page load clears all three.
     */
    public final ArrayList<OSSTimecard> flaggedTimecards = new ArrayList<>();
    public final ArrayList<OSSTimecard> warningTimecards = new ArrayList<>();

    public OSSCustomFontTextView titleText;
    public OSSCustomFontTextView subtitleText;

    public OSSCustomFontTextView allText;
    public OSSCustomFontTextView flaggedText;
    public OSSCustomFontTextView warningsText;

    public ImageView flaggedIcon;
    public ImageView allIcon;
    public ImageView warningsIcon;

    //Meta data
    public MetaData metaData;
    /**
     * Counts read by the approve-all menu action; after a flagged timecard is approved, its
     * flagged_count is lowered by one until the next totals load.
     */
    public TimecardTotals timecardTotals;
    /**
     * Set by ApproveAllCallback when the server reports new or updated timecards, and read by
     * ApproveAllSnackbarCallback to show the pending count.
     */
    public OSSApproveAllError approveAllError;

    public CoordinatorLayout coordinatorLayout;


    public AppBarLayout appBarLayout;

    public TimecardApprovalsFragment() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 10 is the worker search started by the create timecard menu action; the
        // chosen connection is handed on to the create screen.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            OSSSearchUser result = (OSSSearchUser) data.getSerializableExtra("CONNECTION_DETAILS");

            Intent intent = new Intent(getActivity(), CreateTimecardActivity_.class);
            intent.putExtra("ossConnection", result);
            startActivityForResult(intent, -1);

        }
    }

    @Override
    public void onResume() {
        // Reloads the first page and the totals each time the fragment resumes, which also
        // refreshes the list after returning from the detail or create screens.
        super.onResume();

        loadTimecards(null);
        loadTimecardCount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_timecard_approval, container, false);
        setHasOptionsMenu(true);

        // Makes the host's app bar visible and hides its bottom bar while this screen is shown;
        // the casts require the host to be a BaseTimecardActivity.
        if (((BaseTimecardActivity) getActivity()).appBar.getVisibility() == View.GONE) {
            ((BaseTimecardActivity) getActivity()).appBar.setVisibility(View.VISIBLE);
        }

        ((BaseTimecardActivity) getActivity()).bottomBar.setVisibility(View.GONE);

        String title = LocaleManager.translate("TA.Approvals.Timecards");
        ((BaseTimecardActivity) getActivity()).titleView.setText(title);


        this.coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);
        this.titleText = (OSSCustomFontTextView) rootView.findViewById(R.id.titleText);
        this.subtitleText = (OSSCustomFontTextView) rootView.findViewById(R.id.subtitleText);
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        this.swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);

        RelativeLayout allLayout = (RelativeLayout) rootView.findViewById(R.id.allLayout);
        RelativeLayout flaggedLayout = (RelativeLayout) rootView.findViewById(R.id.flaggedLayout);
        // Also fills the inherited emptyView field; the view starts visible with the loading
        // message until updateEmptyView runs after the first response.
        this.emptyView19 = emptyView = (OSSEmptyView) rootView.findViewById(R.id.emptyView);
        emptyView19.setVisibility(View.VISIBLE);
        emptyView19.setIconAndContent(R.drawable.koala_loading, LocaleManager.translate("Common.Loading"));

        this.appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appBarLayout);
        this.flaggedIcon = (ImageView) rootView.findViewById(R.id.flaggedIcon);
        this.allIcon = (ImageView) rootView.findViewById(R.id.allIcon);
        this.warningsIcon = (ImageView) rootView.findViewById(R.id.warningsIcon);

        this.allText = (OSSCustomFontTextView) rootView.findViewById(R.id.allText);
        this.flaggedText = (OSSCustomFontTextView) rootView.findViewById(R.id.flaggedText);
        this.warningsText = (OSSCustomFontTextView) rootView.findViewById(R.id.warningsText);

        allText.setText(LocaleManager.translate("Filter.ShowAll"));
        flaggedText.setText(LocaleManager.translate("TA.Approvals.Flagged"));
        warningsText.setText(LocaleManager.translate("TA.Card.Warnings"));

        // The all filter starts highlighted in green and the other two in the lighter text color,
        // matching the initial filterActive of false.
        allIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.os_green));
        allText.setTextColor(ContextCompat.getColor(getActivity(), R.color.os_green));
        flaggedIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.oss_text_lighter));
        flaggedText.setTextColor(ContextCompat.getColor(getActivity(), R.color.oss_text_lighter));
        warningsIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.oss_text_lighter));
        warningsText.setTextColor(ContextCompat.getColor(getActivity(), R.color.oss_text_lighter));

        Context context = getActivity();
        // Builds from whatever timecards this instance already holds, so a recreated view shows
        // the earlier rows at once; a new instance starts with an empty list.
        ArrayList<TimecardEntry> items = this.buildItems(timecards);
        adapter = new TimecardAdapter();
        adapter.lastAnimatedPosition = -1;
        adapter.context = context;
        adapter.items = items;
        // The adapter starts with no selection: single selection mode, empty selection sets and
        // selectedPosition -1.
        adapter.listener = new SelectionCallback(adapter);
        adapter.itemManager.mode = SelectionMode.Single;
        adapter.itemManager.selectedPositions.clear();
        adapter.itemManager.selectedViews.clear();
        adapter.itemManager.selectedPosition = -1;
        adapter.presenter = this;

        recyclerView.setAdapter(adapter);

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // scrollListener is a field initializer, so it already exists when the view is created; it
        // requests the next page near the end of the list.
        recyclerView.addOnScrollListener(scrollListener);

        // The slide-from-bottom animation is replayed only for fresh loads, through
        // scheduleLayoutAnimation in loadTimecards.
        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.recycler_layout_animation_slide_from_bottom);
        recyclerView.setLayoutAnimation(animationController);


        adapter.flagPresenter = this;
        adapter.approvePresenter = this;
        // Pull-to-refresh calls onRefresh, which reloads the first page and the totals.
        swipeRefreshLayout.setOnRefreshListener(this);

        // Schedule rules are fetched once per view creation and kept in SessionManager; the list
        // itself loads in onResume.
        loadScheduleRules();
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {

        menuInflater.inflate(R.menu.timecard_approval, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    public void loadScheduleRules() {
        // Progress goes to 100 on both outcomes; a failure here shows no message and leaves the
        // stored rules unchanged.
        updateProgress(0, true);

        // activeCall is shared by every request of this fragment and references only the latest
        // one enqueued.
        activeCall = this.apiClient.getApi().getScheduleRules();

        activeCall.enqueue(new ApiCallback<SchedulesRuleList>() {
            @Override
            public void onSuccess(Response<SchedulesRuleList> response) {

                updateProgress(100, true);
                SessionManager.getInstance().schedulesRules = response.body();
            }

            @Override
            public void onFailure(ApiError error) {

                updateProgress(100, true);
            }
        });

    }


    public void loadTimecardCount() {

        activeCall = this.apiClient.getApi().getTimecardTotals(false, "completed");

        activeCall.enqueue(new TotalsUpdateCallback(this));
    }

    /**
     * A null page means a fresh load that replaces all data, while a number appends that page. The
     * endpoint follows the current view: the flagged list, the plain list for warnings, or the
     * list sorted by time for all.
     */
    public void loadTimecards(final Integer page) {

        // During pull-to-refresh the swipe spinner already shows progress, so the progress bar is
        // started only otherwise.
        if (!swipeRefreshLayout.isRefreshing()) {
            updateProgress(0, true);
        }

        if (filterActive) {

            if (flaggedOnly) {
                activeCall = this.apiClient.getApi().listFlaggedTimecards(page, false, "completed", true);
            } else {
                activeCall = this.apiClient.getApi().listTimecards(page, false, "completed", true);
            }

        } else {

            activeCall = this.apiClient.getApi().listTimecardsSorted(page, false, "completed", "time");
        }

        activeCall.enqueue(new ApiCallback<OSSTimeCardList>() {
            @Override
            public void onSuccess(Response<OSSTimeCardList> response) {

                // The reply can arrive after the fragment has been detached, when getActivity
                // would be null, so nothing is touched unless it is still added.
                if (isAdded()) {

                    updateProgress(100, true);
                    // Saves the moment of this successful load as a UTC yyyy-MM-dd HH:mm:ss
                    // string; buildApproveParams later sends it as the before value of approve-all
                    // requests.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String dateString = dateFormat.format(new Date());
                    Context context = getActivity();
                    SharedPreferences.Editor editor = dataRepository.preferences.edit();
                    editor.putString(context.getString(R.string.key_completed_warnings_update_time), dateString);
                    editor.apply();

                    if (isAdded()) {

                        // A fresh load clears all three lists, the adapter, the page-request
                        // marker and the date index, so the lists hold only this response and
                        // headers are rebuilt from scratch.
                        if (page == null) {
                            timecards.clear();
                            flaggedTimecards.clear();
                            warningTimecards.clear();
                            adapter.clear();
                            lastRequestedCount = 0;
                            if (timecardDateIndex != null) {
                                timecardDateIndex.clear();
                            }
                        }

                        // Kept for the scroll listener, which reads has_next and page to ask for
                        // the following page.
                        metaData = response.body().meta;
                        ArrayList<OSSTimecard> responseTimecards = new ArrayList<OSSTimecard>(Arrays.asList(response.body().timecards));
                        ArrayList<TimecardEntry> items = new ArrayList<>();

                        if (filterActive) {

                            if (flaggedOnly) {

                                // Each page is added to the accumulated flagged list and the whole
                                // list is rebuilt, so rows from earlier pages stay and headers are
                                // recomputed.
                                flaggedTimecards.addAll(responseTimecards);
                                showFlaggedTimecards(TimecardApprovalsFragment.this);

                            } else {

                                // Same rebuild as the flagged case, done inline for warnings; the
                                // date index is cleared first so buildItems groups the whole list
                                // again.
                                warningTimecards.addAll(responseTimecards);

                                if (warningTimecards.size() > 0) {

                                    filterActive = true;
                                    flaggedOnly = false;

                                    if (timecardDateIndex != null) {
                                        timecardDateIndex.clear();
                                    }

                                    items = buildItems(warningTimecards);

                                    adapter.clear();

                                    // Nested scrolling is switched off for an empty list and on
                                    // otherwise, the same rule used by showAllTimecards and
                                    // showFlaggedTimecards.
                                    if (items.size() == 0) {
                                        recyclerView.setNestedScrollingEnabled(false);
                                    } else {
                                        recyclerView.setNestedScrollingEnabled(true);
                                    }

                                    adapter.addItems(items);

                                } else {
                                    adapter.clear();
                                    updateEmptyView();
                                }
                            }


                        } else {
                            // The all view appends the page to timecards, and showAllTimecards
                            // rebuilds every row from the full list.
                            timecards.addAll(responseTimecards);
                            showAllTimecards(TimecardApprovalsFragment.this);
                        }


                        // Only a fresh load replays the layout animation, so appended pages do not
                        // make the visible rows slide in again.
                        if (page == null) {
                            recyclerView.scheduleLayoutAnimation();
                        }

                        if (isAdded()) {

                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }

                            // Runs after the lists are final so the empty view matches the current
                            // filter.
                            updateEmptyView();
                        }
                    }
                }
            }

            @Override
            public void onFailure(ApiError error) {

                // Failure ends both the progress bar and the refresh spinner, then shows the
                // translated server message; the lists stay as they were.
                updateProgress(100, true);

                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                showError(coordinatorLayout, LocaleManager.translate(error.getMessage()));
            }
        });
    }

    /**
     * View selector: filterActive false is the all view, true with flaggedOnly true the flagged
     * view, and true with flaggedOnly false the warnings view. loadTimecards, updateEmptyView and
     * approveTimecard all branch on this pair.
     */
    public boolean filterActive = false;
    public boolean flaggedOnly = false;

    /**
     * Static helper taking the fragment as scope: highlights the all filter, sets the pair to the
     * all view, and replaces every adapter row with rows built from the full timecards list. The
     * date index is cleared first so buildItems does a full grouping rather than an incremental
     * one.
     */
    public static void showAllTimecards(TimecardApprovalsFragment scope) {

        scope.updateEmptyView();
        scope.allIcon.setColorFilter(ContextCompat.getColor(scope.getActivity(), R.color.os_green));
        scope.allText.setTextColor(ContextCompat.getColor(scope.getActivity(), R.color.os_green));
        scope.flaggedIcon.setColorFilter(ContextCompat.getColor(scope.getActivity(), R.color.oss_text_lighter));
        scope.flaggedText.setTextColor(ContextCompat.getColor(scope.getActivity(), R.color.oss_text_lighter));
        scope.warningsIcon.setColorFilter(ContextCompat.getColor(scope.getActivity(), R.color.oss_text_lighter));
        scope.warningsText.setTextColor(ContextCompat.getColor(scope.getActivity(), R.color.oss_text_lighter));

        scope.filterActive = false;
        scope.flaggedOnly = false;

        if (scope.timecardDateIndex != null) {
            scope.timecardDateIndex.clear();
        }

        ArrayList<TimecardEntry> items = scope.buildItems(scope.timecards);

        scope.adapter.clear();

        if (items.size() == 0) {
            scope.recyclerView.setNestedScrollingEnabled(false);
        } else {
            scope.recyclerView.setNestedScrollingEnabled(true);
        }

        scope.adapter.addItems(items);
    }

    /**
     * Switches to the flagged view only when there are flagged timecards; otherwise it leaves the
     * flags as they are, empties the adapter and lets updateEmptyView pick the message for the
     * current view.
     */
    public static void showFlaggedTimecards(TimecardApprovalsFragment scope) {

        if (scope.flaggedTimecards.size() > 0) {

            scope.filterActive = true;
            scope.flaggedOnly = true;

            if (scope.timecardDateIndex != null) {
                scope.timecardDateIndex.clear();
            }

            ArrayList<TimecardEntry> items4 = scope.buildItems(scope.flaggedTimecards);
            scope.adapter.clear();

            if (items4.size() == 0) {
                scope.recyclerView.setNestedScrollingEnabled(false);
            } else {
                scope.recyclerView.setNestedScrollingEnabled(true);
            }

            scope.adapter.addItems(items4);

        } else {
            scope.adapter.clear();
            scope.updateEmptyView();

        }
    }


    /**
     * Shows the empty view with the message for the current view when that view's list is empty,
     * and hides it otherwise; INVISIBLE keeps its layout space. An empty all view also expands the
     * app bar with animation.
     */
    public final void updateEmptyView() {

        if (filterActive) {

            if (flaggedOnly) {
                if (flaggedTimecards.size() == 0) {
                    emptyView19.setVisibility(View.VISIBLE);
                    emptyView19.setContent(LocaleManager.translate("TA.Approvals.EmptyView.NoFlagged"));
                    //set flagged timecards empty view
                } else {
                    emptyView19.setVisibility(View.INVISIBLE);
                }
            } else {

                if (warningTimecards.size() == 0) {
                    emptyView19.setVisibility(View.VISIBLE);
                    emptyView19.setContent(LocaleManager.translate("TA.Approvals.EmptyView.NoWarnings"));
                } else {
                    emptyView19.setVisibility(View.INVISIBLE);
                }
            }


        } else {
            if (timecards.size() == 0) {

                emptyView19.setVisibility(View.VISIBLE);
                emptyView19.setContent(LocaleManager.translate("TA.Approvals.EmptyView"));
                appBarLayout.setExpanded(true, true);

            } else {
                emptyView19.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Maps each distinct day of adjusted.start_time, formatted as EEEE, dd MMM yyyy, to the index
     * of its first timecard; later timecards of the same day are skipped, and LinkedHashMap keeps
     * first-appearance order, so the indices ascend. Example: days Mon, Mon, Tue give {Mon: 0,
     * Tue: 2}. A day that reappears after another day gets no second entry.
     */
    public static LinkedHashMap groupByDate(ArrayList<OSSTimecard> timecards) {

        LinkedHashMap<String, Integer> timecardMap = new LinkedHashMap<>();

        for (int i = 0; i < timecards.size(); i++) {

            String date = DateUtils2.convertDateFormat(timecards.get(i).adjusted.start_time, "yyyy-MM-dd HH:mm:ss", "EEEE, dd MMM yyyy");

            if (timecardMap.containsKey(date) == false) {
                timecardMap.put(date, i);
            }

        }

        return timecardMap;
    }

    //Insert header entry into ArrayList
    public static void addDateHeaders(LinkedHashMap hashMap, ArrayList<TimecardEntry> items) {

        // Each inserted header shifts later positions by one, so offset counts the headers already
        // added. Example: {Mon: 0, Tue: 2} on three timecard rows puts a Mon header at 0 and a Tue
        // header at 2 + 1 = 3, giving [Mon, t0, t1, Tue, t2]. This needs entries in ascending
        // index order.
        int offset = 0;

        for (Object e : hashMap.entrySet()) {

            Map.Entry entry = (Map.Entry<String, Integer>) e;
            String key = (String) entry.getKey();
            int position = (int) entry.getValue() + offset;

            TimecardEntry timecardEntry = new TimecardEntry();
            timecardEntry.dateHeader = key;
            timecardEntry.isTimecard = false;
            items.add(position, timecardEntry);

            offset++;

        }
    }

    /**
     * Wraps every timecard in a row entry and then inserts date headers; a null or empty list
     * returns no rows and leaves timecardDateIndex untouched. When the index already has entries,
     * only days not yet in it get headers, placed at their first index in this list and added to
     * the index, so days already known get no header in the returned rows.
     */
    public final ArrayList<TimecardEntry> buildItems(ArrayList<OSSTimecard> timecards) {

        ArrayList<TimecardEntry> items = new ArrayList<>();

        if (timecards != null && timecards.size() > 0) {

            for (OSSTimecard timecard : timecards) {
                TimecardEntry timecardEntry = new TimecardEntry();
                timecardEntry.timecard = timecard;
                timecardEntry.isTimecard = true;

                items.add(timecardEntry);
            }

            //Group entries and add date headers
            if (timecardDateIndex == null || timecardDateIndex.size() == 0) {

                // Full grouping: the index becomes this list's grouping, and a header goes before
                // the first timecard of each day.
                timecardDateIndex = new LinkedHashMap<>();
                this.timecardDateIndex = groupByDate(timecards);

                addDateHeaders(timecardDateIndex, items);
            } else {

                //Group new timecards
                LinkedHashMap<String, Integer> newTimecardEntries = groupByDate(timecards);
                //Remove entries already in group
                newTimecardEntries.keySet().removeAll(timecardDateIndex.keySet());
                //Add new entries
                if (newTimecardEntries != null && newTimecardEntries.size() > 0) {
                    //Add new entries to existing group
                    timecardDateIndex.putAll(newTimecardEntries);

                    //Add new date headers
                    addDateHeaders(newTimecardEntries, items);
                }
            }

        }

        return items;
    }

    //OnScrollListener - Get next page
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Positions come from the layoutManager field set in onCreateView, not from the
        // RecyclerView passed in.
        @Override
        public void onScrolled(RecyclerView v, int dx, int dy) {

            super.onScrolled(v, dx, dy);

            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            int visibleItemCount = layoutManager.getChildCount();
            // The request fires when this sum reaches the end of the list, and only once per
            // distinct value.
            int totalItemCount = firstVisibleItem + visibleItemCount;

            // Example: with 20 rows, first visible position 14 and 6 children, the sum is 20, so
            // page metaData.page + 1 is requested once; header rows count toward the 20 as well.
            if ((totalItemCount >= layoutManager.getItemCount()) && (lastRequestedCount != totalItemCount)) {

                // The marker is set before the has_next check, so on the last page repeated checks
                // at the same position also stop.
                lastRequestedCount = totalItemCount;

                //Check for more pages
                if (metaData != null && metaData.has_next == true) {

                    loadTimecards(metaData.page + 1);
                }
            }
        }
    };

    //Open the detail screen at the position of the given timecard
    public final void openTimecardDetail(String timecardId) {

        // Copies the timecard rows, skipping headers, into the shared SessionManager list in
        // on-screen order; an existing list is cleared and refilled rather than replaced, so the
        // same list object is kept.
        SessionManager sessionManager = SessionManager.getInstance();
        ArrayList<OSSTimecard> timecards = new ArrayList<>();
        ArrayList<TimecardEntry> adapterItems = adapter.items;
        if (adapterItems != null) {
            for (TimecardEntry timecardEntry : adapterItems) {
                if (timecardEntry.isTimecard) {
                    timecards.add(timecardEntry.timecard);
                }
            }
        }

        if (sessionManager.timecards == null) {
            sessionManager.timecards = new ArrayList<>(timecards);
        } else {
            sessionManager.timecards.clear();
            sessionManager.timecards.addAll(timecards);
        }

        // The index counts only timecard rows, so it matches the position in the session list.
        // Example: rows [header, A, B, header, C] with id C give 2. An id that is not found leaves
        // the index equal to the timecard count.
        int timecardPosition = 0;
        for (TimecardEntry timecardEntry : adapter.items) {

            if (timecardEntry.isTimecard) {

                OSSTimecard t = timecardEntry.timecard;

                if (t.id.equals(timecardId)) {
                    break;
                }

                timecardPosition++;
            }
        }

        Intent intent = new Intent(getActivity(), TimecardDetailActivity_.class);
        intent.putExtra("index", timecardPosition);
        // metaData is passed along with the index; request code 2 is not handled in
        // onActivityResult, and onResume reloads the list on return.
        intent.putExtra("metaData", metaData);
        startActivityForResult(intent, 2);
    }


    public void submitTimecardUpdate(String id, JsonObject json, final int position) {
        activeCall = apiClient.getApi().updateTimecard(id, json);

        // The reply goes to FlagUpdateCallback together with the row position.
        activeCall.enqueue(new FlagUpdateCallback(this, position));
    }

    @Override
    public void onRefresh() {
        // swipeRefreshLayout is refreshing here, so loadTimecards skips the progress bar and stops
        // the spinner when the reply arrives.
        loadTimecards(null);
        loadTimecardCount();
    }

    /**
     * position is the adapter row of the approved timecard and must be a timecard row, not a
     * header, since its timecard is read on success.
     */
    public void approveTimecard(TimecardsApproveList list, final int position) {

        activeCall = this.apiClient.getApi().approveTimecardList(list);

        activeCall.enqueue(new ApiCallback<Void>() {

            @Override
            public void onSuccess(Response<Void> response) {

                showError(coordinatorLayout, LocaleManager.translate("TA.Card.Approve.Success"));

                // The timecard is removed from all three lists while the row is still at position;
                // after adapter.items.remove(position) that index would point at the next row.
                flaggedTimecards.remove(adapter.getItem(position).timecard);
                warningTimecards.remove(adapter.getItem(position).timecard);
                timecards.remove(adapter.getItem(position).timecard);

                if (timecards.size() == 0) {
                    updateEmptyView();
                }

                // The row leaves the adapter first; the branch below then rebuilds the rows for
                // the active view.
                adapter.items.remove(position);
                adapter.notifyItemRemoved(position);
                adapter.notifyItemRangeChanged(position, adapter.items.size());
                adapter.notifyDataSetChanged();

                // Flagged view: lowers the local flagged count so an approve-all started before
                // the totals reload sees the new number, then rebuilds the flagged rows.
                if (filterActive && flaggedOnly) {
                    timecardTotals.flagged_count = timecardTotals.flagged_count - 1;
                    showFlaggedTimecards(TimecardApprovalsFragment.this);
                } else if (filterActive) {
                    // Warnings view: rebuilds the rows from the full warnings list after clearing
                    // the date index.
                    if (timecardDateIndex != null) {
                        timecardDateIndex.clear();
                    }
                    adapter.clear();
                    adapter.addItems(buildItems(warningTimecards));
                    updateEmptyView();
                } else {
                    // All view: showAllTimecards rebuilds the rows from timecards, which no longer
                    // holds the approved one.
                    showAllTimecards(TimecardApprovalsFragment.this);
                }

                loadTimecardCount();
            }

            @Override
            public void onFailure(ApiError error) {

                showError(coordinatorLayout, LocaleManager.translate(error.getMessage()));
            }
        });
    }

    @Override
    public void onItemClick2(OptionItem item) {

        // Pending transactions run first so the OPTION_DIALOG menu, shown through a transaction,
        // can be found by tag and dismissed before the chosen action runs.
        FragmentManager fm = getFragmentManager();
        fm.executePendingTransactions();
        androidx.fragment.app.FragmentActivity host = getActivity();
        if (host != null) {
            host.getClassLoader();
        }
        List<Fragment> fragments = new ArrayList<Fragment>();
        Fragment fragment = getFragmentManager().findFragmentByTag("OPTION_DIALOG");
        if (fragment != null) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }

        // Actions are matched by the strings given to OptionItem in onOptionsItemSelected.
        switch (item.action) {
            case "create timecard":

                // Request code 10 brings the chosen worker back to onActivityResult.
                startActivityForResult(new Intent(getActivity(), SearchWorkerActivity_.class), 10);
                break;
            case "approve all timecards":

                // Uses the totals from the last totals load. No timecards gives a short message,
                // flagged ones open ApproveAllDialogFragment with both counts, and otherwise the
                // confirm dialog opens with params from buildApproveParams(true).
                int timecardsCount = timecardTotals.timecards_count;

                if (timecardsCount == 0) {

                    showError(coordinatorLayout, LocaleManager.translate("TA.Approvals.EmptyView.Short"));
                } else {

                    int flaggedCount = timecardTotals.flagged_count;

                    if (flaggedCount > 0) {
                        ApproveAllDialogFragment approveAllDialogFragment = new ApproveAllDialogFragment();
                        Bundle b2 = new Bundle();
                        b2.putInt("TOTAL_TIMECARDS_COUNT", timecardsCount);
                        b2.putInt("FLAGGED_TIMECARDS_COUNT", flaggedCount);
                        approveAllDialogFragment.setArguments(b2);

                        FragmentManager fragmentManager = getFragmentManager();
                        androidx.fragment.app.FragmentTransaction ft = FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);

                        // A dialog already under this tag is removed in the same transaction, so
                        // only one approve-all dialog exists, and addToBackStack lets Back undo
                        // the transaction.
                        Fragment previousFragment3 = getFragmentManager().findFragmentByTag("APPROVE_ALL_OPTION_DIALOG");
                        if (previousFragment3 != null) {
                            ft.remove(previousFragment3);
                        }
                        ft.addToBackStack(null);
                        // What a choice in this dialog does is up to ApproveAllDialogListener,
                        // which receives this fragment.
                        approveAllDialogFragment.clickListener = new ApproveAllDialogListener(this);
                        approveAllDialogFragment.show(ft, "APPROVE_ALL_OPTION_DIALOG");

                    } else {
                        showApproveAllConfirm(buildApproveParams(true));
                    }
                }
                break;
        }
    }

    /**
     * Filled once, on the first menu open, so the labels are translated then and the items are not
     * added twice.
     */
    public final ArrayList<OptionItem> menuOptions = new ArrayList<>();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The workers menu item opens the options menu dialog with this fragment as click
        // listener, and reloads the totals so the approve-all action works with current counts.
        if (id == R.id.menu_workers) {

            if (menuOptions.size() == 0) {

                menuOptions.add(new OptionItem(LocaleManager.translate("TA.Card.Create"), "create timecard", R.drawable.edit));
                menuOptions.add(new OptionItem(LocaleManager.translate("TA.Approvals.ApproveAll"), "approve all timecards", R.drawable.approve_all));
            }

            FragmentManager fm = getFragmentManager();
            androidx.fragment.app.FragmentTransaction ft = FragmentTransactions.beginTransaction(fm, fm);

            Fragment previousFragment3 = getFragmentManager().findFragmentByTag("OPTION_DIALOG");
            if (previousFragment3 != null) {
                ft.remove(previousFragment3);
            }
            ft.addToBackStack(null);

            ContextMenuDialog contextMenuDialog = ContextMenuDialog.newInstanceWithTitle(null, menuOptions, this, LocaleManager.translate("Common.Cancel"));
            contextMenuDialog.show(ft, "OPTION_DIALOG");


            loadTimecardCount();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Asks for confirmation before sending json; the dialog's click listener calls approveAll with
     * that same json object.
     */
    public final void showApproveAllConfirm(final JsonObject json) {


        ConfirmDialogFragment confirmDialogFragment = ConfirmDialogFragment.newInstance(LocaleManager.translate("TA.Approvals.ApproveAllTimecards"), LocaleManager.translate("TA.Approvals.ApproveAll.Confirm"), LocaleManager.translate("Common.Cancel"), LocaleManager.translate("TA.Approvals.ApproveAll"));
        FragmentManager fragmentManager = getFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);

        Fragment previousFragment3 = getFragmentManager().findFragmentByTag("APPROVE_ALL_CONFIRM_OPTION_DIALOG");
        if (previousFragment3 != null) {
            ft.remove(previousFragment3);
        }
        ft.addToBackStack(null);
        confirmDialogFragment.clickListener = new BaseDialogFragment.ViewClickListener() {
            @Override
            public void onClick(View v) {

                approveAll(json);
            }
        };
        confirmDialogFragment.show(getFragmentManager(), "APPROVE_ALL_CONFIRM_OPTION_DIALOG");

    }

    /**
     * Also the retry path: ApproveAllCallback calls this again with confirm added to the same
     * json. Progress starts at 0 here, and the callback sets it to 100.
     */
    public void approveAll(JsonObject json) {

        updateProgress(0, true);
        activeCall = this.apiClient.getApi().approveTimecards(json);
        activeCall.enqueue(new ApproveAllCallback(this,json));
    }

    //Build approve-all request params
    public final JsonObject buildApproveParams(boolean warning) {

        // Example: buildApproveParams(true) gives before = saved load time, warning = true,
        // flagged = true; with false only flagged changes, since warning is always true.
        JsonObject jsonModel = new JsonObject();
        Context context = getActivity();
        String key = context.getString(R.string.key_completed_warnings_update_time);
        // before is the UTC time saved by the last successful loadTimecards, or an empty string if
        // none was saved.
        jsonModel.addProperty("before", dataRepository.preferences.getString(key, ""));

        jsonModel.addProperty("warning", true);

        if (warning) {
            jsonModel.addProperty("flagged", true);
        } else {
            jsonModel.addProperty("flagged", false);
        }

        return jsonModel;
    }
}
