/*
 * Tab switching and shift loading for the opportunities screen. Each select method records
 * selectedTab, recolours the three tab labels and icons, and fills shiftListFragment. The invited
 * tab is filled from the kept invitedShifts list, and the posted and applied tabs from a new
 * listShifts fetch filtered by status. selectedTab decides which list is shown, both on a tab
 * switch and after updateBadges, and a filtered fetch is dropped if the user moved to another tab
 * before it returned. loadShifts keeps its call in activeCall, but the per-tab fetches are not
 * kept.
 */
package app.shifts.opportunities;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import app.di.MultiTargetCallback;
import app.notifications.BaseFragment;
import network.ApiCallback;

import com.google.android.material.snackbar.Snackbar;
import com.telrolin.R;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSShiftList;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;
import java.util.HashSet;

import retrofit2.Response;

/**
 * Opportunities with three tabs: posted shifts open to apply for, invitations, and applications.
 * loadShifts fetches the worker's shifts for the next 30 days; MultiTargetCallback kind 13 sorts
 * the invited and applied ones into their lists and badges, then updateBadges refreshes the tab
 * shown in shiftListFragment.
 */
public class OpportunitiesBaseFragment extends BaseFragment {

    public enum Tab { POSTED, INVITED, APPLIED }

    /**
     * One client is shared by loadShifts and by every per-tab fetch.
     */
    public final ApiClient2 api = new ApiClient2();
    public final ArrayList<OSSShift> invitedShifts = new ArrayList<>();
    public final HashSet<String> invitedIds = new HashSet<>();
    public final ArrayList<OSSShift> appliedShifts = new ArrayList<>();
    /**
     * It starts on POSTED and changes only in select; updateBadges and each filtered fetch read it
     * to decide what to show.
     */
    public Tab selectedTab = Tab.POSTED;
    public ShiftListFragment shiftListFragment;
    public CoordinatorLayout coordinatorLayout;
    public TextView invitedBadge, postedBadge, appliedBadge;
    public OSSCustomFontTextView postedLabel, invitedLabel, appliedLabel;
    public ImageView postedIcon, invitedIcon, appliedIcon;

    public void loadShifts() {
        setLoadingState(0, true);
        // These are the same arguments showFetched sends, so the per-tab fetches ask for the same
        // shifts that kind 13 sorted.
        activeCall = api.getApi().listShifts("true", null, "30", null, null, null, null);
        activeCall.enqueue(new MultiTargetCallback(this, 13));
    }

    /**
     * Posted shifts are the ones with status "opportunity", applied ones "applied"; each comes
     * from a fresh fetch, so these may run off the main thread.
     */
    public void loadPosted() {
        showFetched(Tab.POSTED, OSSShift.STATUS_OPPORTUNITY);
    }

    public void loadApplied() {
        showFetched(Tab.APPLIED, OSSShift.STATUS_APPLIED);
    }

    private void showFetched(final Tab tab, final String status) {
        // This call is not stored in activeCall, so one fetch per tab switch may be in flight at
        // once.
        api.getApi().listShifts("true", null, "30", null, null, null, null).enqueue(new ApiCallback<OSSShiftList>() {
            @Override
            public void onResponse(Response<OSSShiftList> response) {
                ArrayList<OSSShift> found = new ArrayList<>();
                for (OSSShift shift : response.body().shifts) {
                    // Calling equals on the status constant means a shift whose status is null is
                    // skipped instead of throwing.
                    if (status.equals(shift.status)) found.add(shift);
                }
                // Results for a tab the user has left are discarded. For example, tapping Posted
                // and then Applied quickly means the Posted answer arrives while selectedTab is
                // APPLIED, so it is dropped; isAdded skips a fragment no longer attached.
                if (selectedTab == tab && isAdded()) shiftListFragment.showShifts(found);
            }

            @Override
            public void onFailure(ApiError apiError) {
                showError(coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
            }
        });
    }

    /**
     * Called once kind 13 has refilled the lists and badges.
     */
    public void updateBadges() {
        // Loading is marked finished before the shown tab is refreshed; posted and applied then
        // fetch again, so their rows fill in later.
        setLoadingState(100, true);
        switch (selectedTab) {
            case POSTED:
                loadPosted();
                break;
            case INVITED:
                // Invited rows come from the list kind 13 just refilled, with no further request.
                shiftListFragment.showShifts(invitedShifts);
                break;
            case APPLIED:
                loadApplied();
                break;
        }
    }

    public void showMessage(CoordinatorLayout coordinatorLayout, String message) {
        Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
    }

    public final void resetTabs() {
        int grey = ContextCompat.getColor(getActivity(), R.color.md_grey_600);
        // All six tab views must already be bound, because each one is recoloured without a null
        // check.
        for (OSSCustomFontTextView label : new OSSCustomFontTextView[]{postedLabel, invitedLabel, appliedLabel}) {
            label.setTextColor(grey);
        }
        for (ImageView icon : new ImageView[]{postedIcon, invitedIcon, appliedIcon}) {
            icon.setColorFilter(grey);
        }
    }

    public final void selectPosted() {
        select(Tab.POSTED, postedLabel, postedIcon);
        loadPosted();
    }

    public final void selectInvited() {
        select(Tab.INVITED, invitedLabel, invitedIcon);
        // Invited rows appear at once from memory, while the other two tabs wait for a fetch.
        shiftListFragment.showShifts(invitedShifts);
    }

    public final void selectApplied() {
        select(Tab.APPLIED, appliedLabel, appliedIcon);
        loadApplied();
    }

    private void select(Tab tab, OSSCustomFontTextView label, ImageView icon) {
        // selectedTab is set before any fetch starts, so the fetch's own tab check matches.
        // resetTabs greys all three tabs before the chosen one is coloured; in the other order the
        // chosen tab would end up grey.
        selectedTab = tab;
        resetTabs();
        int active = ContextCompat.getColor(getActivity(), R.color.colorPrimary);
        label.setTextColor(active);
        icon.setColorFilter(active);
    }
}
