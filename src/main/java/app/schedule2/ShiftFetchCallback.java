/*
 * Handles the responses to requests the schedule fragment enqueues, with mode choosing the
 * behavior. Every path first sets progress to 100. In mode 0, which ConnectionClickListener uses
 * for accepting a connection, a failure shows the translated error message in a snackbar and a
 * success shows the accepted-request text. Any other mode does nothing more on failure than stop
 * progress. On success it reads the shift from the OSSShift body and opens either the swap-invite
 * screen or the shift detail screen for it, with request code 2.
 */
package app.schedule2;

import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.telrolin.activity.TabbedActivity;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.Shift;
import com.telrolin.shift.ShiftDetailWorkerActivity_;
import com.telrolin.shift.ShiftSwapInviteActivity_;

import network.ApiCallback;

import retrofit2.Response;

import com.telrolin.manager.LocaleManager;

public final class ShiftFetchCallback extends ApiCallback {
    public final ScheduleFragment fragment;
    /**
     * 0 selects the connection-request messages; every other value selects the fetched-shift
     * navigation.
     */
    public final int mode;

    public ShiftFetchCallback(ScheduleFragment fragment2, int checkMode) {
        this.mode = checkMode;
        this.fragment = fragment2;
    }

    @Override
    public final void onFailure(ApiError apiError) {
        int checkMode = this.mode;
        ScheduleFragment fragment2 = this.fragment;
        switch (checkMode) {
            case 0:
                fragment2.updateProgress(100, true);
                // UI work runs only while the fragment is added and has an activity, since the
                // response can arrive after it has left the screen; that activity is cast to
                // TabbedActivity for its snackbar.
                if (fragment2.isAdded() && fragment2.getActivity() != null) {
                    TabbedActivity tabbedActivity = (TabbedActivity) fragment2.getActivity();
                    String translate = LocaleManager.translate(apiError.getMessage());
                    tabbedActivity.showSnackbar(tabbedActivity.coordinatorLayout, translate);
                    return;
                }
                return;
            default:
                fragment2.updateProgress(100, true);
                return;
        }
    }

    @Override
    public final void onResponse(Response response) {
        Shift shift;
        int i = this.mode;
        ScheduleFragment fragment2 = this.fragment;
        switch (i) {
            case 0:
                fragment2.updateProgress(100, true);
                if (fragment2.isAdded() && fragment2.getActivity() != null) {
                    TabbedActivity tabbedActivity = (TabbedActivity) fragment2.getActivity();
                    String translate = LocaleManager.translate("Network.Connection.Request.Accepted");
                    tabbedActivity.showSnackbar(tabbedActivity.coordinatorLayout, translate);
                    return;
                }
                return;
            default:
                // The body is expected to be an OSSShift. Progress is set to 100 before the
                // attached check, so it also stops when the fragment is gone.
                shift = ((OSSShift) response.body()).shift;
                fragment2.updateProgress(100, true);
                if (!fragment2.isAdded() || fragment2.getActivity() == null) {
                    return;
                }
                if (shift != null) {
                	if (shift.context_type.equals("swap_invite")) {
                            // A swap invite with more than one swap, for example two, opens
                            // ShiftSwapInviteActivity_. One swap, or any other context, opens
                            // ShiftDetailWorkerActivity_. Both get the shift id as guid and the
                            // shift as "ossShift".
                            if (shift.swaps.length > 1) {
                                int noFlag = ShiftSwapInviteActivity_.NO_FLAG;
                                FragmentActivity fragmentActivity = fragment2.getActivity();
                                Intent intent = new Intent(fragmentActivity, ShiftSwapInviteActivity_.class);
                                intent.putExtra("guid", shift.id);
                                intent.putExtra("ossShift", shift);
                                // Started through the fragment with request code 2, so the result
                                // is delivered to the fragment's onActivityResult.
                                fragment2.startActivityForResult(intent, 2);
                            } else {
                                ShiftDetailWorkerActivity_.ShiftDetailIntentBuilder shiftDetailBuilder = ShiftDetailWorkerActivity_.builderFor(fragment2);
                                shiftDetailBuilder.putGuid(shift.id);
                                shiftDetailBuilder.intent.putExtra("ossShift", shift);
                                shiftDetailBuilder.start(2);
                        }
                    } else {
                        ShiftDetailWorkerActivity_.ShiftDetailIntentBuilder shiftDetailBuilder = ShiftDetailWorkerActivity_.builderFor(fragment2);
                        shiftDetailBuilder.putGuid(shift.id);
                        shiftDetailBuilder.intent.putExtra("ossShift", shift);
                        shiftDetailBuilder.start(2);
                    }
                } else {
                    // A success with no shift in the body is only logged; the user sees no
                    // message.
                    Log.e("i6.j", "ERROR :: Unable to fetch shift details");
                }
        }
    }
}
