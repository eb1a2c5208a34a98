/*
 * Receives timecard totals from the server and stores them on the approvals fragment. Then, on the
 * UI thread, it writes the flagged and warning counts, the whole-hour total and the timecard count
 * into the fragment's header texts. A count is appended in parentheses only when it is above zero.
 * A failed request changes nothing, so the totals already shown stay in place.
 */
package app.timecard2;

import android.view.View;

import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.timecard.TimecardTotals;

import network.ApiCallback;
import retrofit2.Response;

public final class TotalsUpdateCallback extends ApiCallback<TimecardTotals> {
    public final TimecardApprovalsFragment host;

    public TotalsUpdateCallback(TimecardApprovalsFragment timecardApprovalsFragment) {
        this.host = timecardApprovalsFragment;
    }

    @Override
    public final void onFailure(ApiError error) {
    }

    @Override
    public final void onSuccess(Response<TimecardTotals> response) {
        // The body is stored before the isAdded check, so the totals are kept even when the
        // fragment is detached and the header is not updated.
        this.host.timecardTotals = response.body();
        TimecardApprovalsFragment timecardApprovalsFragment = this.host;
        if (timecardApprovalsFragment.isAdded()) {
            // View changes must happen on the UI thread. The runnable reads the totals from the
            // fragment when it runs, so a newer stored body wins over this response.
            timecardApprovalsFragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    TimecardApprovalsFragment timecardApprovalsFragment2 = TotalsUpdateCallback.this.host;
                    if (timecardApprovalsFragment2.timecardTotals.flagged_count > 0) {
                        // For example, a flagged_count of 3 gives the translated label followed by
                        // (3), while zero shows the label alone.
                        timecardApprovalsFragment2.flaggedText.setText(LocaleManager.translate("TA.Approvals.Flagged") + " (" + String.valueOf(timecardApprovalsFragment2.timecardTotals.flagged_count) + ")");
                    } else {
                        timecardApprovalsFragment2.flaggedText.setText(LocaleManager.translate("TA.Approvals.Flagged"));
                    }
                    if (timecardApprovalsFragment2.timecardTotals.warning_count > 0) {
                        timecardApprovalsFragment2.warningsText.setText(LocaleManager.translate("TA.Card.Warnings") + " (" + String.valueOf(timecardApprovalsFragment2.timecardTotals.warning_count) + ")");
                    } else {
                        timecardApprovalsFragment2.warningsText.setText(LocaleManager.translate("TA.Card.Warnings"));
                    }
                    // A later zero timecard count switches it to INVISIBLE.
                    timecardApprovalsFragment2.subtitleText.setVisibility(View.VISIBLE);
                    // Integer division drops leftover minutes: 125 minutes gives 2, 119 gives 1,
                    // and 59 gives 0, which takes the plural label.
                    int i = timecardApprovalsFragment2.timecardTotals.total_mins / 60;
                    if (i == 1) {
                        timecardApprovalsFragment2.subtitleText.setText(i + " " + LocaleManager.translate("Common.Hours.Short.One"));
                    } else {
                        timecardApprovalsFragment2.subtitleText.setText(i + " " + LocaleManager.translate("Common.Hours.Short.Many"));
                    }
                    // A zero count switches the title to the no-timecards text. Exactly one takes
                    // the singular word, and any other count takes the plural.
                    if (timecardApprovalsFragment2.timecardTotals.timecards_count == 0) {
                        timecardApprovalsFragment2.titleText.setText(LocaleManager.translate("TA.Approvals.NoTimecards"));
                        // INVISIBLE hides the hours text but keeps its layout
                        // space.
                        timecardApprovalsFragment2.subtitleText.setVisibility(View.INVISIBLE);
                    } else if (timecardApprovalsFragment2.timecardTotals.timecards_count == 1) {
                        timecardApprovalsFragment2.titleText.setText(timecardApprovalsFragment2.timecardTotals.timecards_count + " " + LocaleManager.translate("TA.Approvals.Timecard"));
                    } else {
                        timecardApprovalsFragment2.titleText.setText(timecardApprovalsFragment2.timecardTotals.timecards_count + " " + LocaleManager.translate("TA.Approvals.Timecards"));
                    }
                }
            });
        }
    }
}
