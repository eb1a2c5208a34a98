/*
 * Screen that loads a worker's swappable shifts, shows them grouped under position headers in a
 * RecyclerView, and lets shift rows be checked for a swap request. init wires the views, the
 * adapter and the row click listener, then starts loading. When the session has no skill sets,
 * those are fetched first and the shifts are loaded after. loadShifts replaces the shifts list
 * from the server, and updateAdapter rebuilds the rows, resets every check and the selection, and
 * disables the send button. displayItems and adapter.rows refer to the same list, which
 * ShiftRowClickListener relies on.
 */
package com.telrolin.activity.shift.worker;

import app.shifts.ListRow;
import app.shifts.ShiftListAdapter;

import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.ServerDataManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSShiftList;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import listeners.RecyclerItemClickListener;
import callbacks.ResultCallback;
import network.ApiCallback;

import retrofit2.Response;

public class ShiftSwapActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public Toolbar toolbar;
    public OSSCustomFontTextView titleView;
    public OSSEmptyView emptyView;
    public RecyclerView recyclerView;
    public Button sendButton;
    public CoordinatorLayout coordinatorLayout;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Sent to listShiftSwaps as the worker whose swap shifts are listed.
     */
    public String workerId;
    public final ApiClient2 shiftApi = new ApiClient2();
    /**
     * Kept in server order and replaced in place by each successful load.
     */
    public final ArrayList<OSSShift> shifts = new ArrayList<>();
    public ArrayList<ListRow> displayItems;
    public boolean loadPending = false;
    public ShiftListAdapter adapter;

    /**
     * Same branch as the end of init: fetch skill sets first when the session has none, otherwise
     * load shifts at once.
     */
    public final void loadData() {
        if (SessionManager.getInstance().skillSetItems == null)
            authenticateAndLoad();
        else
            loadShifts();
    }

    public void authenticateAndLoad() {
        updateState(0, true);
        // loadShifts runs only after the skill sets arrive; on error no shift load happens and the
        // state is set as after a failed load.
        ServerDataManager.loadSkillSets(new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                loadShifts();
            }

            @Override
            public void onError(String errorMsg) {
                showSnackbar(coordinatorLayout, LocaleManager.translate(errorMsg));
                updateState(100, true);
            }
        });
    }

    // Builds one header row per position, each followed by the rows of that position's shifts.
    public final ArrayList<ListRow> groupShiftsByPosition(ArrayList<OSSShift> shifts) {
        ArrayList<ListRow> resultList = new ArrayList<>();
        // A null or empty list yields an empty row list.
        if (shifts != null && shifts.size() > 0) {
            LinkedHashMap<String, ArrayList<OSSShift>> groupedMap = new LinkedHashMap<>();
            // Insertion order keeps positions in the order their first shift appears. The title
            // comes from that first shift, falling back to getDisplayTitle when position_title is
            // null or empty.
            LinkedHashMap<String, String> distPositions = new LinkedHashMap<>();
            for (OSSShift shift : shifts) {
                if (!distPositions.containsKey(shift.position_id)) {
                    if (shift.position_title == null || shift.position_title.isEmpty()) {
                        distPositions.put(shift.position_id, shift.getDisplayTitle());
                    } else {
                        distPositions.put(shift.position_id, shift.position_title);
                    }
                }
            }
            // Example: shifts A(p1), B(p2), C(p1) give [p1 header count 2, A, C, p2 header count
            // 1, B]. Each position rescans the whole list, so order within a group follows the
            // input.
            for (Map.Entry<String, ?> entry : distPositions.entrySet()) {
                String positionId = entry.getKey();
                String positionTitle = (String) entry.getValue();
                ListRow positionsRow = new ListRow();
                positionsRow.title = positionTitle;
                positionsRow.isShiftRow = false;
                resultList.add(positionsRow);
                for (OSSShift shift : shifts) {
                    if (shift.position_id.equals(positionId)) {
                        ListRow shiftsRow = new ListRow();
                        shiftsRow.shift = shift;
                        shiftsRow.isShiftRow = true;
                        resultList.add(shiftsRow);
                        positionsRow.count++;
                    }
                }
            }
        }

        return resultList;
    }

    public void loadShifts() {
        updateState(0, true);
        // Each load issues a fresh call, and currentCall holds the latest one.
        currentCall = shiftApi.getApi().listShiftSwaps(workerId);
        currentCall.enqueue(new ApiCallback<OSSShiftList>() {
            @Override
            public void onFailure(ApiError error) {
                updateState(100, true);
                showSnackbar(coordinatorLayout, LocaleManager.translate(error.getMessage()));
            }

            @Override
            public void onSuccess(Response<OSSShiftList> response) {
                shifts.clear();
                // The body's shifts array is copied into the kept list; updateState runs before
                // updateAdapter rebuilds the rows.
                shifts.addAll(new ArrayList<>(Arrays.asList(response.body().shifts)));
                updateState(100, true);
                updateAdapter();
            }
        });
    }

    public void updateAdapter() {
        // displayItems and adapter.rows point at the same old list, so both clears empty that one
        // list before both fields are repointed to the new rows.
        displayItems.clear();
        ArrayList<ListRow> etDisplayItems = groupShiftsByPosition(shifts);
        displayItems = etDisplayItems;
        adapter.rows.clear();
        adapter.rows = etDisplayItems;
        // A fresh all-false array sized to the new rows, along with the emptied selection and the
        // disabled send button, drops every earlier check so positions cannot refer to stale rows.
        adapter.checked = new boolean[etDisplayItems.size()];
        adapter.shifts.clear();
        sendButton.setEnabled(false);
        adapter.notifyDataSetChanged();
        emptyView.setContent(LocaleManager.translate("Common.EmptyString"));
        // Visibility depends on the shift count, not the row count; both are zero together.
        if (shifts.size() > 0) {
            emptyView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public final void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().show();
        titleView.setText(LocaleManager.translate("Shifts.Swap.SwapRequest"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sendButton.setText(LocaleManager.translate("Shifts.Swap.SendRequest"));
        sendButton.setEnabled(false);
        refreshLayout.setOnRefreshListener(this);
        emptyStateView = emptyView;
        emptyStateView.setContent(LocaleManager.translate("Common.Loading"));
        // A new activity's shifts is empty, so the first rows list is empty; the adapter then
        // shares this same list rather than a copy.
        displayItems = new ArrayList<>(groupShiftsByPosition(shifts));
        ShiftListAdapter shiftListAdapter = new ShiftListAdapter();
        // adapter.shifts holds the chosen shifts that ShiftRowClickListener maintains.
        shiftListAdapter.shifts = new ArrayList<>();
        shiftListAdapter.rows = displayItems;
        shiftListAdapter.checked = new boolean[displayItems.size()];
        adapter = shiftListAdapter;
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new ShiftRowClickListener(this)));

        if (SessionManager.getInstance().skillSetItems == null)
            authenticateAndLoad();
        else
            loadShifts();
    }

    @Override
    public final void onRefresh() {
        // loadShifts only enqueues the request, so the refresh indicator stops without waiting for
        // the response; progress after that goes through updateState.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadShifts();
                stopRefreshing(refreshLayout);
            }
        });
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so none reaches the superclass handling; only Home triggers
        // an action.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
