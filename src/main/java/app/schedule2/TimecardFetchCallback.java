package app.schedule2;

import android.content.Intent;

import network.ApiCallback;

import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.timecard.OSSTimecard;
import com.telrolin.timeclock.activity.ViewTimeClockActivity_;

import retrofit2.Response;

/**
 * The running timecard of the selected shift, fetched from the clock button when clocking in is
 * not allowed: it opens the time clock screen for that shift and timecard.
 */
public final class TimecardFetchCallback extends ApiCallback<OSSTimecard> {
    public final ScheduleFragment fragment;
    public final OSSShift shift;

    public TimecardFetchCallback(ScheduleFragment fragment, OSSShift shift) {
        this.fragment = fragment;
        this.shift = shift;
    }

    @Override
    public void onResponse(Response<OSSTimecard> response) {
        fragment.updateProgress(100, true);
        if (fragment.isAdded() && response.body() != null) {
            OSSTimecard timecard = response.body().timecard;
            timecard.rules = shift.rules;
            Intent intent = new Intent(fragment.getActivity(), ViewTimeClockActivity_.class);
            intent.putExtra("ossShift", shift);
            intent.putExtra("ossTimecard", timecard);
            fragment.startActivityForResult(intent, 4);
        }
    }

    @Override
    public void onFailure(ApiError apiError) {
        fragment.updateProgress(100, true);
        fragment.showError(fragment.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
    }
}
