package com.telrolin.timecard.employer.activity;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.timecard.OSSSegment;

import java.util.Comparator;

/**
 * The manager's form for a timecard made by hand (CreateTimecardActivity_): the form of
 * NewTimecardActivity, with the hooks that CreateTimecardActivity_ runs on its threads and the
 * segments it builds from the times and breaks.
 */
public class CreateTimecardActivity extends NewTimecardActivity {

    /** A work segment between two times ("yyyy-MM-dd HH:mm:ss"). */
    public static OSSSegment createSegment(String startAt, String endAt) {
        return createWorkSegment(startAt, endAt);
    }

    /** Orders segments by their start time. */
    public static final class SegmentComparator implements Comparator<OSSSegment> {
        @Override
        public int compare(OSSSegment a, OSSSegment b) {
            return a.start_at.compareTo(b.start_at);
        }
    }

    public void onBack() {
        onBackgrounded();
    }

    public void onClose() {
        onForegrounded();
    }

    public void onRefresh() {
        onBackgroundStart();
    }

    public void hideLoading() {
        onBackgroundStop();
    }

    public void dismiss() {
        onForeground();
    }

    public void onAuthResult(OSSAuthResponse response, OSSUser user) {
        onUserAuthenticated(response, user);
    }

    public void onTwoStrings(String title, String message) {
        showAlert(title, message);
    }

    public void showAction(CoordinatorLayout layout, String message, Snackbar.Callback callback) {
        showSnackbarAction(layout, message, callback);
    }
}
