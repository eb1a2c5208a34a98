/*
 * Handles the server reply to a flag change on one timecard in the approvals list. On success it
 * refreshes the row at the stored adapter position and keeps the fragment's flaggedTimecards
 * collection in step with the card's flagged state. When the list is filtered to flagged cards
 * only, it also drops an unflagged row and lowers the local flagged count. On failure it shows the
 * translated error message in the fragment's coordinator layout.
 */
package app.timecard2;

import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.timecard.OSSTimecard;

import network.ApiCallback;
import app.timecard.TimecardAdapter;
import app.timecard.model.TimecardEntry;

import java.util.ArrayList;

import retrofit2.Response;

public final class FlagUpdateCallback extends ApiCallback<OSSTimecard> {
    public final String action;
    public final TimecardApprovalsFragment host;
    /**
     * Adapter index of the row whose flag changed. It must still point at the same row when the
     * reply arrives.
     */
    public final int position;

    public FlagUpdateCallback(TimecardApprovalsFragment host, int position) {
        this.host = host;
        this.action = "flag";
        this.position = position;
    }

    @Override
    public final void onFailure(ApiError error) {
        TimecardApprovalsFragment host = this.host;
        host.showError(host.coordinatorLayout, LocaleManager.translate(error.getMessage()));
    }

    @Override
    public final void onSuccess(Response<OSSTimecard> response) {
        TimecardApprovalsFragment host = this.host;
        // All list work is skipped once the fragment is detached. The constructor always sets
        // action to flag.
        if (host.isAdded() && this.action.equals("flag")) {
            TimecardAdapter adapter = host.adapter;
            int position = this.position;
            adapter.notifyItemChanged(position);
            // The flagged value is read from the adapter item when the reply arrives, so the
            // branch follows the card's state at that moment.
            if (adapter.getItem(position).timecard.flagged) {
                host.flaggedTimecards.add(adapter.getItem(position).timecard);
            } else {
                host.flaggedTimecards.remove(adapter.getItem(position).timecard);
                // an unflagged card leaves the list while only flagged cards are shown
                if (host.filterActive && host.flaggedOnly) {
                    TimecardAdapter adapter2 = host.adapter;
                    ArrayList<TimecardEntry> arrayList = adapter2.items;
                    int i = this.position;
                    arrayList.remove(i);
                    adapter2.notifyItemRemoved(i);
                    // Rows after the removed one move down by one, so they are rebound. For
                    // example, removing index 2 from 6 rows leaves 5, and 5 items are rebound
                    // starting at index 2.
                    adapter2.notifyItemRangeChanged(i, arrayList.size());
                    host.timecardTotals.flagged_count--;
                    TimecardApprovalsFragment.showFlaggedTimecards(host);
                }
            }
            // Runs for both the flag and the unflag branch, but only while the fragment is added.
            host.loadTimecardCount();
        }
    }
}
