/*
 * Loads the signed-in user's availabilities, splits them into the active, upcoming and pending
 * lists held here, and shows one of them. loadAvailabilities fetches the list, sort refills the
 * three lists, updateTabCounts writes their sizes into the tab labels, and updateUi bolds the
 * chosen tab and hands its list, with selectedId, to the pager fragment. fragmentIndex keeps the
 * chosen tab across reloads, so a reload shows the same tab again with fresh data.
 */
package availability2;

import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import app.notifications.BaseFragment;
import availability.AvailabilityTabs;
import network.ApiCallback;
import util.DateUtils2;

import com.telrolin.activity.availability.activity.worker.MyAvailabilityActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.availability.Availability;
import com.telrolin.rest.model.availability.AvailabilityList;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * My availabilities in three tabs (AvailabilityTabsFragment): active (begun), upcoming (starting
 * later) and pending (waiting for the employer, or with a pending change). The chosen tab's list
 * goes to the pager below the tabs.
 */
public class BaseListFragment extends BaseFragment implements AvailabilityTabs {

    public ImageView activeIcon, upcomingIcon, pendingIcon;
    public TextView activeText, upcomingText, pendingText;
    public CoordinatorLayout coordinatorLayout;
    public AvailabilityState initialTab = AvailabilityState.ACTIVE;
    public Fragment contentFragment;
    /** 0 active, 1 upcoming, 2 pending. */
    public int fragmentIndex;
    /**
     * The three lists are owned here and refilled in place by sort, so a pager given one of them
     * by updateUi sees the same list object after a reload.
     */
    public final ArrayList<Availability> active = new ArrayList<>();
    public final ArrayList<Availability> upcoming = new ArrayList<>();
    public final ArrayList<Availability> pending = new ArrayList<>();
    public String selectedId;
    public final ApiClient2 api = new ApiClient2();

    public void selectActive() {
        updateUi(0, true);
    }

    public void selectUpcoming() {
        updateUi(1, true);
    }

    public void selectPending() {
        updateUi(2, true);
    }

    /** Marks the tab at position and shows its list. */
    public void updateUi(int position, boolean force) {
        fragmentIndex = position;
        TextView[] texts = {activeText, upcomingText, pendingText};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                texts[i].setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
            }
        }
        if (contentFragment instanceof AvailabilityPagerFragment) {
            // position indexes the enum in declaration order, so 0, 1 and 2 map to ACTIVE,
            // UPCOMING and PENDING, and it must stay in that range; nothing is shown when the
            // content fragment is not a pager.
            AvailabilityState state = AvailabilityState.values()[position];
            ((AvailabilityPagerFragment) contentFragment).showAvailabilities(state, listOf(state), selectedId);
        }
    }

    public ArrayList<Availability> listOf(AvailabilityState state) {
        return state == AvailabilityState.PENDING ? pending : state == AvailabilityState.UPCOMING ? upcoming : active;
    }

    public void updateTabCounts() {
        // Only activeText is checked, so the three labels are expected to be bound together;
        // before the views exist nothing is written.
        if (activeText != null) {
            activeText.setText(LocaleManager.translate("M.Avail.Active") + " (" + active.size() + ")");
            upcomingText.setText(LocaleManager.translate("M.Avail.Upcoming") + " (" + upcoming.size() + ")");
            pendingText.setText(LocaleManager.translate("M.Avail.Pending") + " (" + pending.size() + ")");
        }
    }

    public void loadInBackground(String id) {
        loadAvailabilities(id);
    }

    /** Loads my availabilities, sorts them into the tabs and shows the chosen tab again. */
    public void loadAvailabilities(final String selectedAvailabilityId) {
        // Shows the busy indicator; both callbacks hide it first with 100.
        updateProgress(0, true);
        (activeCall = api.getApi().listUserAvailabilities(SessionManager.getInstance().user.id)).enqueue(new ApiCallback<AvailabilityList>() {
            @Override
            public void onFailure(ApiError error) {
                updateProgress(100, true);
                showMessage(coordinatorLayout, LocaleManager.translate(error.getMessage()));
            }

            @Override
            public void onSuccess(Response<AvailabilityList> response) {
                updateProgress(100, true);
                // The id to select is taken only on success, so a failed reload keeps the earlier
                // selection.
                selectedId = selectedAvailabilityId;
                // Today is a yyyy-MM-dd string, the same shape as the first ten characters of each
                // start.
                sort(response.body().availabilities, DateUtils2.formatNow("yyyy-MM-dd"));
                // The lists are sorted even when the fragment is no longer attached; only the
                // views are left alone then.
                if (isAdded()) {
                    updateTabCounts();
                    updateUi(fragmentIndex, true);
                }
            }
        });
    }

    /** Pending ones (or with a pending change) go to pending, those starting after today to upcoming, the rest to active. */
    public void sort(ArrayList<Availability> availabilities, String today) {
        active.clear();
        upcoming.clear();
        pending.clear();
        // A missing list leaves all three tabs empty rather than keeping earlier entries.
        if (availabilities == null) {
            return;
        }
        for (Availability availability : availabilities) {
            // Pending is checked first, so a pending availability that starts later still goes to
            // pending, not upcoming.
            if (Availability.STATUS_PENDING.equalsIgnoreCase(availability.status)
                    || (availability.pending_template != null && Availability.STATUS_PENDING.equalsIgnoreCase(availability.pending_template.status))) {
                pending.add(availability);
            } else if (availability.start != null && availability.start.substring(0, Math.min(10, availability.start.length())).compareTo(today) > 0) {
                upcoming.add(availability);
            } else {
                active.add(availability);
            }
        }
    }

    /** A change made on a set's detail (started here for result 100) goes to the screen's reload hook. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a MyAvailabilityActivity host hears the result; resultCode is reduced to whether it
        // was RESULT_OK.
        if (getActivity() instanceof MyAvailabilityActivity) {
            ((MyAvailabilityActivity) getActivity()).onResult(requestCode, resultCode == android.app.Activity.RESULT_OK);
        }
    }

    public void showMessage(CoordinatorLayout layout, String message) {
        showError(layout, message);
    }
}
