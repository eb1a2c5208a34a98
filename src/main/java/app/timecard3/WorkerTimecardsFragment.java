/*
 * Pages through the worker's completed timecards. onViewCreated wires the list and asks for page
 * 1, and the scroll listener asks for page prevMetaData.page + 1. Each answer lands in loadItem's
 * callback, which stores the page's meta, appends its timecards (clearing them first on page 1)
 * and rebuilds every adapter row through postSelection and buildEntries. activeCall, prevMetaData
 * and fragmentIndex are shared between the scroll listener and the callback. The listener asks for
 * more only while activeCall is null and the last meta reports has_next.
 */
package app.timecard3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.notifications.BaseFragment;
import app.timecard.model.TimecardEntry;
import network.ApiCallback;
import timecard.TimecardAdapter;
import util.DateUtils2;

import com.telrolin.R;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.MetaData;
import com.telrolin.rest.model.timecard.OSSTimeCardList;
import com.telrolin.rest.model.timecard.OSSTimecard;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Response;

/**
 * The worker's completed timecards, newest first, under a month header each; more pages load as
 * the list reaches its end. A row opens WorkerTimecardDetailActivity_ (see timecard.TimecardAdapter).
 */
public class WorkerTimecardsFragment extends BaseFragment {

    public final ApiClient2 apiClient = new ApiClient2();

    /** First visible row, kept across recreation. */
    public int fragmentIndex;
    /**
     * Every loaded page in arrival order; the adapter rows are always derived from this list and
     * not kept on their own.
     */
    public ArrayList<OSSTimecard> timecards = new ArrayList<>();
    /**
     * This holds the meta of the latest answer and stays null until the first page returns, so no
     * scroll paging happens before then.
     */
    public MetaData prevMetaData;
    public TimecardAdapter adapter;
    public CoordinatorLayout coordinatorLayout;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        return inflater.inflate(R.layout.fragment_worker_timecards, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        emptyView = view.findViewById(R.id.empty_view);
        recyclerView = view.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TimecardAdapter();
        adapter.fragment = this;
        // With no rows the item count is 0, so the last visible position of -1 already meets the
        // end test. Only the null prevMetaData stops an early request.
        adapter.items = new ArrayList<>();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // This is recorded on every scroll so that postSelection can return to the same
                // row after all rows are rebuilt.
                fragmentIndex = layoutManager.findFirstVisibleItemPosition();
                // The next page is asked for once the last row shows and no request is running.
                if (activeCall == null && prevMetaData != null && Boolean.TRUE.equals(prevMetaData.has_next)
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    // For example, if the meta says page 2 with has_next true and the last row is
                    // visible, this asks for page 3.
                    loadItem(prevMetaData.page + 1);
                }
            }
        });
        loadItem(1);
    }

    /** Loads one page of completed timecards and appends it. */
    public void loadItem(Integer page) {
        updateProgress(0, true);
        // The call is kept in activeCall, which the scroll listener checks so that it does not
        // start a second request.
        activeCall = apiClient.getApi().listTimecardsByStatus(page, "completed");
        activeCall.enqueue(new ApiCallback<OSSTimeCardList>() {
            @Override
            public void onSuccess(Response<OSSTimeCardList> response) {
                updateProgress(100, true);
                OSSTimeCardList list = response.body();
                prevMetaData = list.meta;
                // equals compares values, so a boxed page of 1 is recognised and a null page is
                // not treated as the first. Page 1 replaces the list instead of appending, so
                // loading from the top does not duplicate rows.
                if (Integer.valueOf(1).equals(page)) {
                    timecards.clear();
                }
                if (list.timecards != null) {
                    // A page with a null timecards array adds nothing and leaves the earlier pages
                    // in place.
                    timecards.addAll(Arrays.asList(list.timecards));
                }
                if (isAdded()) {
                    postSelection(fragmentIndex, true);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                updateProgress(100, true);
                showError(coordinatorLayout, LocaleManager.translate(error.getMessage()));
            }
        });
    }

    /** Shows the loaded timecards and scrolls to the row at index. */
    public void postSelection(int index, boolean checked) {
        // All rows are rebuilt from every page, so a month split across two pages still gets a
        // single header.
        adapter.items = buildEntries(timecards);
        adapter.notifyDataSetChanged();
        if (emptyView != null) {
            emptyView.setVisibility(timecards.isEmpty() ? View.VISIBLE : View.GONE);
            // The empty message text is set every time, but it is shown only when no timecards are
            // loaded.
            emptyView.setContent(LocaleManager.translate("TA.Approvals.NoTimecards"));
        }
        // Index 0 is already the top, so there is no scroll; an index beyond the rebuilt rows, for
        // example after a reload to fewer timecards, is skipped.
        if (checked && index > 0 && index < adapter.items.size()) {
            recyclerView.scrollToPosition(index);
        }
    }

    /** A month header ("MMMM yyyy") before the first timecard of each month, in list order. */
    public static ArrayList<TimecardEntry> buildEntries(ArrayList<OSSTimecard> timecards) {
        ArrayList<TimecardEntry> entries = new ArrayList<>();
        String lastHeader = null;
        for (OSSTimecard timecard : timecards) {
            // A timecard without adjusted times gets no row and adds no header.
            if (timecard.adjusted == null) {
                continue;
            }
            String header = DateUtils2.formatDate(timecard.adjusted.start_time, "yyyy-MM-dd HH:mm:ss", "MMMM yyyy");
            // Only the previous header is compared, so months that are not adjacent repeat: March,
            // March, February, March yields the headers March, February, March.
            if (!header.equals(lastHeader)) {
                TimecardEntry headerEntry = new TimecardEntry();
                headerEntry.dateHeader = header;
                entries.add(headerEntry);
                lastHeader = header;
            }
            TimecardEntry entry = new TimecardEntry();
            entry.isTimecard = true;
            entry.timecard = timecard;
            entries.add(entry);
        }
        return entries;
    }
}
