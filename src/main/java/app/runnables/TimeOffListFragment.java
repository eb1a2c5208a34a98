/*
 * Lists the user's time-off requests in pages, with a status filter, pull-to-refresh, endless
 * scrolling and a button to create a request. onCreateView binds the views, wires the filter and
 * add button, sets up the RecyclerView and loads page 1. loadTimeOffs posts a search with the
 * status list, sorted by newest request; a page-1 reply replaces the shared timeOffs list, which
 * the adapter displays directly. The scroll listener requests meta.page + 1 near the end while
 * meta.has_next. requestGeneration makes replies from searches older than the latest page-1 search
 * be ignored, and filterIndex picks both the status and the empty-state text.
 */
package app.runnables;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.notifications.BaseFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.telrolin.R;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.MetaData;
import com.telrolin.rest.model.schedule.OSSTimeOff;
import com.telrolin.rest.model.schedule.OSSTimeOffList;
import com.telrolin.timeoff.activity.worker.OSSTimeOffDetailActivity_;
import com.obvivia.views.OSSNewEmptyView;

import network.ApiCallback;

import timeoff.adapter.CompanyTimeOffAdapter;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Response;

public class TimeOffListFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener {
    public CoordinatorLayout coordinatorLayout;

    public RelativeLayout listContainer;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    public OSSNewEmptyView emptyView3;
    public FloatingActionButton addButton;

    public RadioButton filterAll;
    public RadioButton filterPending;
    public RadioButton filterApproved;
    public RadioButton filterDeclined;

    public HorizontalScrollView filterScroll;

    public RadioGroup filterGroup;
    public CompanyTimeOffAdapter adapter;
    /**
     * 0 all, 1 pending, 2 approved, 3 declined; any other value makes reloadTimeOffs and the
     * scroll listener load nothing.
     */
    public int filterIndex = 0;

    /**
     * Set only by the scroll listener and cleared by a reply of the current generation; while
     * true, no further page is requested.
     */
    public boolean loading = false;
    /**
     * Paging data from the last accepted reply; null until then, which blocks scroll loading.
     */
    public MetaData meta;
    /**
     * The same list object is given to the adapter as its items, so changes here show up after
     * notifyDataSetChanged.
     */
    public final ArrayList<OSSTimeOff> timeOffs = new ArrayList<OSSTimeOff>();
    /**
     * Replaced by meta.limit on each reply; scroll loading only starts once at least this many
     * items are loaded.
     */
    public int pageSize = 20;
    public LinearLayoutManager layoutManager;
    public final ApiClient2 api = new ApiClient2();
    /**
     * Incremented by each page-1 load, while later pages reuse the current value. A callback whose
     * captured value no longer matches returns without changing anything.
     */
    private int requestGeneration = 0;


    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Top offset of the first attached child, or 0 for an empty list; a negative value
            // means the first row is partly scrolled off.
            int topRowVerticalPosition =
                    (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

            // Pull-to-refresh is enabled only while the first item sits fully at the top.
            refreshLayout.setEnabled(pastVisibleItems == 0 && topRowVerticalPosition >= 0);

            // Load the next page once the end of the list is reached
            if (!loading && meta != null && meta.has_next && (visibleItemCount + pastVisibleItems) >= totalItemCount
                    && pastVisibleItems >= 0 && totalItemCount >= pageSize) {
                loading = true;
                switch (filterIndex) {
                    case 0:
                        loadTimeOffs(null, meta.page+1);
                        break;
                    case 1:
                        loadTimeOffs("pending", meta.page+1);
                        break;
                    case 2:
                        loadTimeOffs("approved", meta.page+1);
                        break;
                    case 3:
                        loadTimeOffs("declined", meta.page+1);
                        break;
                }

            }
        }
    };

    /** My requests with the status filter strip and the add button, loaded from page 1. */
    @Override
    public View onCreateView(LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_time_off_list, container, false);
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        listContainer = view.findViewById(R.id.list_container);
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        emptyView3 = view.findViewById(R.id.empty_view);
        addButton = view.findViewById(R.id.fab);
        filterScroll = view.findViewById(R.id.filter_scroll);
        filterGroup = view.findViewById(R.id.filter_group);
        filterAll = view.findViewById(R.id.rbAll);
        filterPending = view.findViewById(R.id.rbPending);
        filterApproved = view.findViewById(R.id.rbApproved);
        filterDeclined = view.findViewById(R.id.rbDeclined);
        filterAll.setText(LocaleManager.translate("Common.All"));
        filterPending.setText(LocaleManager.translate("M.TimeOff.Status.Pending"));
        filterApproved.setText(LocaleManager.translate("M.TimeOff.Status.Approved"));
        filterDeclined.setText(LocaleManager.translate("M.TimeOff.Status.Declined"));
        filterGroup.setOnCheckedChangeListener(new FilterCheckedListener(this));
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled to block repeat taps until onResume enables it again.
                addButton.setEnabled(false);
                startActivityForResult(new Intent(getActivity(), com.telrolin.timeoff.activity.worker.CreateTimeOffActivity_.class), 1);
            }
        });
        setupRecyclerView();
        reloadTimeOffs();
        return view;
    }

    @Override
    public final void onRefresh() {
        // The posted reload runs after this callback; stopRefreshing is called right after the
        // request is sent, not when the reply arrives.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                reloadTimeOffs();
                stopRefreshing(refreshLayout);
            }
        });
    }

    @Override
    public final void retry() {
        // Without a session user nothing is reloaded; otherwise the adapter and scroll listener
        // are rebuilt before reloading page 1.
        if (SessionManager.getInstance().user != null) {
            setupRecyclerView();
            reloadTimeOffs();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK reloads page 1 of the current filter, which covers both
        // creating and viewing a request.
        if (resultCode == Activity.RESULT_OK) {
            reloadTimeOffs();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        addButton.setEnabled(true);
    }

    public final void openDetail(int position) {
        Intent mapIntent = new Intent(getActivity(), OSSTimeOffDetailActivity_.class);
        // position must be a valid index into timeOffs; the request id is sent under the "guid"
        // key.
        mapIntent.putExtra("guid", timeOffs.get(position).id);
        startActivityForResult(mapIntent, 2);
    }

    /**
     * adapter.items is the timeOffs list itself. On success the request is dropped by its id, as
     * the row's position may name another request by then.
     */
    public void cancelTimeOff(final int position) {


        updateProgress(0, true);
        // The item is read before the call so that the success path can find it by id later.
        final OSSTimeOff timeOff = timeOffs.get(position);
        (activeCall = api.getApi().deleteTimeOff(timeOff.id)).enqueue(new ApiCallback<Void>() {
            @Override
            public final void onFailure(ApiError error) {

                showError(coordinatorLayout, LocaleManager.translate(error.getMessage()));
                updateProgress(100, true);
            }

            @Override
            public final void onSuccess(Response<Void> response) {
                updateProgress(100, true);

                // The list is walked backwards so removals do not shift unvisited indexes, and
                // every entry with that id is removed.
                for (int i = timeOffs.size() - 1; i >= 0; i--) {
                    if (Objects.equals(timeOffs.get(i).id, timeOff.id)) {
                        timeOffs.remove(i);
                    }
                }
                adapter.notifyDataSetChanged();
                if(adapter.items.size()==0)
                {
                    updateEmptyState();
                }

            }
        });
    }

    /**
     * Example payload for a null filter: sort_by ["requested_at:desc"] and filters.status
     * ["approved", "declined", "pending"]; a non-null filter sends only that one status.
     */
    public void loadTimeOffs(String filter, final Integer page) {
        updateProgress(0, true);
        final JsonObject payload = new JsonObject();

        JsonObject filterPayload = new JsonObject();
        JsonArray filters = new JsonArray();

        if (filter == null) {
            JsonPrimitive approved = new JsonPrimitive("approved");
            JsonPrimitive declined = new JsonPrimitive("declined");
            JsonPrimitive pending = new JsonPrimitive("pending");
            filters.add(approved);
            filters.add(declined);
            filters.add(pending);
        }
        else{
            filters.add(new JsonPrimitive(filter));
        }
        filterPayload.add("status", filters);

        JsonArray sorts = new JsonArray();
        sorts.add("requested_at:desc");
        payload.add("sort_by", sorts);
        payload.add("filters", filterPayload);
        // Example: a page-1 load takes generation 4, and page 3 later shares 4. If the filter
        // changes while page 3 is in flight, the new page-1 load takes 5, so page 3's reply is
        // dropped.
        final int generation = page == 1 ? ++requestGeneration : requestGeneration;
        (activeCall = api.getApi().searchTimeOffs(page, payload)).enqueue(new ApiCallback<OSSTimeOffList>() {
                    @Override
                    public final void onFailure(ApiError error) {
                        if (generation != requestGeneration) {
                            return;
                        }
                        loading = false;

                        showError(coordinatorLayout, LocaleManager.translate(error.getMessage()));
                        updateEmptyState();
                        updateProgress(100, true);
                    }

                    @Override
                    public final void onSuccess(Response<OSSTimeOffList> response) {
                        if (generation != requestGeneration) {
                            return;
                        }
                        loading = false;

                        // Page 1 replaces the list, while any other page is appended after the
                        // existing items.
                        if (page == 1) {
                            timeOffs.clear();
                        }
                        meta = response.body().meta;
                        // The server's page size becomes the threshold the scroll listener
                        // compares against.
                        pageSize = meta.limit;
                        ArrayList<OSSTimeOff> timeOffList = response.body().timeoffs;
                        timeOffs.addAll(timeOffList);
                        updateProgress(100, true);
                        refreshAdapter();
                        updateEmptyState();
                        if (page == 1) {
                            // The fall-down animation plays only when a fresh first page is shown.
                            recyclerView.scheduleLayoutAnimation();
                        }

                    }

                });
    }

    public void refreshAdapter() {
        // notifyDataSetChanged is skipped while the fragment is not attached.
        if (isAdded()) {
            adapter.notifyDataSetChanged();
        }
    }

    public final void reloadTimeOffs() {
        // Always loads page 1 for the current filterIndex, starting a new generation.
        switch (filterIndex) {
            case 0:
                loadTimeOffs(null, 1);
                break;
            case 1:
                loadTimeOffs("pending", 1);
                break;
            case 2:
                loadTimeOffs("approved", 1);
                break;
            case 3:
                loadTimeOffs("declined", 1);
                break;
        }
    }

    public void updateEmptyState() {
        // Returns early when the fragment is detached or its views are not yet bound.
        if (isAdded() == false || emptyView3 == null) {
            return;
        }

        if (timeOffs != null && timeOffs.size() == 0) {

            // Under the All filter the list container is hidden, leaving only the empty view;
            // under a status filter it stays visible.
            if (filterIndex == 0) {
                listContainer.setVisibility(View.GONE);
            } else {
                listContainer.setVisibility(View.VISIBLE);
            }

            emptyView3.setVisibility(View.VISIBLE);
            switch (filterIndex) {
                case 0:
                    emptyView3.setIconTitleAndSubTitle(LocaleManager.translate("M.TimeOff.EmptyView.NoRequests.Worker"), 2131231406, LocaleManager.translate("M.TimeOff.EmptyView.NoRequests.Description.Worker"));
                    break;
                case 1:
                    emptyView3.setIconTitleAndSubTitle(LocaleManager.translate("M.TimeOff.EmptyView.NoPendingRequests.Worker"), 2131231407, "");
                    break;
                case 2:
                    emptyView3.setIconTitleAndSubTitle(LocaleManager.translate("M.TimeOff.EmptyView.NoApprovedRequests.Worker"), R.drawable.es_no_timeoff_approved, "");
                    break;
                case 3:
                    emptyView3.setIconTitleAndSubTitle(LocaleManager.translate("M.TimeOff.EmptyView.NoDeclinedRequests.Worker"), 2131231407, "");

                    break;
            }
        } else {
            // INVISIBLE keeps the empty view's space in the layout, unlike the GONE used in
            // setupRecyclerView.
            emptyView3.setVisibility(View.INVISIBLE);
            listContainer.setVisibility(View.VISIBLE);
        }
    }

    public final void setupRecyclerView() {
        refreshLayout.setOnRefreshListener(this);

        FragmentActivity activity = getActivity();
        // A new adapter is built on each call, but it always shares the same timeOffs list.
        CompanyTimeOffAdapter timeOffAdapter = new CompanyTimeOffAdapter();
        timeOffAdapter.selectedPosition = -1;
        timeOffAdapter.context = activity;
        timeOffAdapter.items = timeOffs;
        LayoutInflater.from(activity);
        timeOffAdapter.listener = this;
        adapter = timeOffAdapter;
        recyclerView.setAdapter(adapter);
        emptyView3.setVisibility(View.GONE);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The listener is removed before being added, so repeated calls from retry do not attach
        // it twice.
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);

        adapter.fragment = this;
        LayoutAnimationController animation =
                AnimationUtils.loadLayoutAnimation(recyclerView.getContext(),
                        R.anim.layout_item_fall_down);
        recyclerView.setLayoutAnimation(animation);


    }
}
