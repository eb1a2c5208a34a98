/*
 * Shows the manager's list of time-off requests and keeps it in step with the server. onCreateView
 * wires the views and the adapter and starts the first load. Pull-to-refresh, retry and an OK
 * result from the create screen each run reloadTimeOffs again, which refills the list in place.
 * deleteTimeOff, reached through TimeOffConfirmListener, removes one request on the server and
 * then from the list. Each call is kept in activeCall, and updateProgress(0) and
 * updateProgress(100) mark its start and end.
 */
package employer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.notifications.BaseFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telrolin.R;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.schedule.OSSTimeOff;
import com.telrolin.rest.model.schedule.OSSTimeOffList;
import com.telrolin.timeoff.activity.employer.CreateTimeOffEmployerActivity_;

import java.util.ArrayList;
import java.util.Objects;

import network.ApiCallback;
import retrofit2.Response;
import timeoff.adapter.EmployerTimeOffAdapter;

/**
 * The manager's time-off requests of the company's workers, newest first: a row opens the request
 * (approve or decline), a swipe deletes it, the add button creates one for a worker.
 */
public class EmployerTimeOffFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public CoordinatorLayout coordinatorLayout;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public FloatingActionButton addButton;
    public EmployerTimeOffAdapter adapter;
    /**
     * The adapter gets this one list by reference, as both data and items. It is cleared and
     * refilled in place, never replaced, so the adapter sees each change once notifyDataSetChanged
     * runs.
     */
    public final ArrayList<OSSTimeOff> timeOffs = new ArrayList<>();
    public final ApiClient2 api = new ApiClient2();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_employer_time_off, container, false);
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        addButton = view.findViewById(R.id.fab);
        adapter = new EmployerTimeOffAdapter();
        adapter.data = timeOffs;
        adapter.items = timeOffs;
        adapter.context = getActivity();
        adapter.fragment = this;
        adapter.hostFragment = this;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1. onActivityResult reloads on any RESULT_OK without checking the
                // code.
                startActivityForResult(new Intent(getActivity(), CreateTimeOffEmployerActivity_.class), 1);
            }
        });
        reloadTimeOffs();
        return view;
    }

    @Override
    public void onRefresh() {
        reloadTimeOffs();
        // The swipe spinner stops at once; the reload's progress shows through updateProgress
        // instead.
        stopRefreshing(refreshLayout);
    }

    @Override
    public void retry() {
        reloadTimeOffs();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            reloadTimeOffs();
        }
    }

    /** Loads the first page of pending, approved and declined requests. */
    public void reloadTimeOffs() {
        updateProgress(0, true);
        JsonObject payload = new JsonObject();
        JsonObject filters = new JsonObject();
        JsonArray statuses = new JsonArray();
        statuses.add("pending");
        statuses.add("approved");
        statuses.add("declined");
        filters.add("status", statuses);
        JsonArray sorts = new JsonArray();
        // The body sent is
        // {"sort_by":["requested_at:desc"],"filters":{"status":["pending","approved","declined"]}},
        // and only page 1 is asked for.
        sorts.add("requested_at:desc");
        payload.add("sort_by", sorts);
        payload.add("filters", filters);
        (activeCall = api.getApi().searchTimeOffs(1, payload)).enqueue(new ApiCallback<OSSTimeOffList>() {
            @Override
            public void onFailure(ApiError error) {
                updateProgress(100, true);
                showError(coordinatorLayout, LocaleManager.translate(error.getMessage()));
            }

            @Override
            public void onSuccess(Response<OSSTimeOffList> response) {
                updateProgress(100, true);
                timeOffs.clear();
                // The contents are swapped as a whole, so no rows from an earlier load remain.
                timeOffs.addAll(response.body().timeoffs);
                // The callback can arrive after the fragment has left its activity, so the adapter
                // is notified only while the fragment is attached.
                if (isAdded()) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /** Deletes the request at the row's position, then drops the row. */
    public void deleteTimeOff(final int position) {
        updateProgress(0, true);
        // The item is taken before the call, so a shift in the list meanwhile doesn't change which
        // request is removed later. position must be a valid index at this moment, or get throws.
        final OSSTimeOff timeOff = timeOffs.get(position);
        (activeCall = api.getApi().deleteTimeOff(timeOff.id)).enqueue(new ApiCallback<Void>() {
            @Override
            public void onFailure(ApiError error) {
                updateProgress(100, true);
                showError(coordinatorLayout, LocaleManager.translate(error.getMessage()));
            }

            @Override
            public void onSuccess(Response<Void> response) {
                updateProgress(100, true);
                // Scanning from the end lets remove(i) drop every row with this id without
                // skipping the element that slides into i. For example, ids [a, b, a] with a
                // deleted leave [b].
                for (int i = timeOffs.size() - 1; i >= 0; i--) {
                    if (Objects.equals(timeOffs.get(i).id, timeOff.id)) {
                        timeOffs.remove(i);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
