package app.schedule2;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.telrolin.activity.TabbedActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.timeclock.Note;
import com.telrolin.rest.model.timeclock.NoteList;
import com.telrolin.timeclock.activity.ManagerNotesActivity_;

import network.ApiCallback;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Response;

/**
 * Mode 0 reports a declined connection. Other modes take a notes list and show unread manager
 * notes before clock-in.
 */
public final class NotesFetchCallback extends ApiCallback {
    public final ScheduleFragment fragment;
    public final int mode;

    public NotesFetchCallback(ScheduleFragment fragment2, int checkMode) {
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
                if (fragment2.isAdded() && fragment2.getActivity() != null) {
                    TabbedActivity tabbedActivity = (TabbedActivity) fragment2.getActivity();
                    String translate = LocaleManager.translate(apiError.getMessage());
                    tabbedActivity.showSnackbar(tabbedActivity.coordinatorLayout, translate);
                    return;
                }
                return;
            default:
                fragment2.updateProgress(100, true);
                // Other modes show the error on the fragment's own coordinator layout instead of
                // the activity's anchor.
                fragment2.showError(fragment2.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
                return;
        }
    }

    @Override
    public final void onResponse(Response response) {
        int checkMode = this.mode;
        ScheduleFragment fragment2 = this.fragment;
        switch (checkMode) {
            case 0:
                fragment2.updateProgress(100, true);
                if (fragment2.isAdded() && fragment2.getActivity() != null) {
                    TabbedActivity tabbedActivity = (TabbedActivity) fragment2.getActivity();
                    String translate = LocaleManager.translate("Network.Connection.Request.Declined");
                    tabbedActivity.showSnackbar(tabbedActivity.coordinatorLayout, translate);
                    return;
                }
                return;
            default:
                fragment2.updateProgress(100, true);
                if (!fragment2.isAdded() || fragment2.getActivity() == null) {
                    return;
                }
                // The array is copied into a list. Unread notes are those whose read flag is
                // false.
                ArrayList arrayList = new ArrayList(Arrays.asList(((NoteList) response.body()).notes));
                if (arrayList.size() > 0) {
                    ArrayList arrayList2 = new ArrayList();
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (!((Note) arrayList.get(i)).read) {
                            arrayList2.add((Note) arrayList.get(i));
                        }
                    }
                    // With at least one unread note, the notes screen opens with request code 4
                    // and the shift of the adapter's selected item. With none unread, the user goes
                    // straight to clock-in.
                    if (arrayList2.size() > 0) {
                        int noResultCode = ManagerNotesActivity_.NO_RESULT_CODE;
                        FragmentActivity fragmentActivity = fragment2.getActivity();
                        Intent intent = new Intent(fragmentActivity, ManagerNotesActivity_.class);
                        intent.putExtra("ossShift", fragment2.shiftAdapter.items.get(fragment2.shiftAdapter.selectedPosition).shift);
                        intent.putExtra("unreadMessages", arrayList2);
                        fragment2.startActivityForResult(intent, 4);
                    } else {
                        fragment2.openClockIn();
                    }
                } else {
                    // An empty notes list also goes straight to clock-in.
                    fragment2.openClockIn();
                }
        }
    }
}
