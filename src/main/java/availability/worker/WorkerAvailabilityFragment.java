/*
 * Loads one worker's availabilities from the API, turns them into a flat list of entries, and
 * pages through them with one AvailabilityDetailFragment card per entry, or shows an empty view
 * when there are none. The entries list is shared: loadAvailabilities refills it in place and the
 * pager adapter reads it by position. When the detail activity returns RESULT_OK, the list is
 * reloaded, and if an id came back the pager jumps to the first entry with that id.
 */
package availability.worker;

import android.app.Activity;
import network.ApiCallback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.notifications.BaseFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telrolin.manager.SessionManager;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.availability.Availability;
import com.telrolin.rest.model.availability.AvailabilityList;
import com.obvivia.views.OSSNewEmptyView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import retrofit2.Response;

public class WorkerAvailabilityFragment extends BaseFragment {
    public CoordinatorLayout coordinatorLayout;
    public FloatingActionButton actionButton;
    /**
     * Filled in place by loadAvailabilities and read by the adapter; it is final, so the adapter's
     * reference stays valid across reloads.
     */
    public final ArrayList<AvailabilityEntry> entries;
    public OSSNewEmptyView emptyView8;
    public CirclePageIndicator pageIndicator;
    public ViewPager pager;
    public AvailabilityPagerAdapter pagerAdapter;
    public final ApiClient2 service;
    /**
     * Id returned by the detail activity; it becomes null after a result without one, which makes
     * the pager land on the first entry.
     */
    public String selectedAvailabilityId;
    public OSSUser worker;

    /** Shows the list, the empty view or the error state (state), once loaded. */
    public void showState(int state, boolean animate) {
    }

    public WorkerAvailabilityFragment() {
        this.entries = new ArrayList<AvailabilityEntry>();
        this.service = new ApiClient2();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used by the detail card's click.
        if(resultCode == Activity.RESULT_OK && (requestCode == 100 || requestCode == 100)) {
            // Both branches reload the same worker, and only while the session has a user; they
            // differ only in the id kept for reselection.
            if(data != null && data.hasExtra("AVAILABILITY_ID")) {
                this.selectedAvailabilityId = data.getStringExtra("AVAILABILITY_ID");
                if(SessionManager.getInstance().user != null) {
                    this.loadAvailabilities(this.worker.id);
                }
            }
            else {
                this.selectedAvailabilityId = null;
                if(SessionManager.getInstance().user != null) {
                    this.loadAvailabilities(this.worker.id);
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The action button is enabled again every time the fragment resumes.
        this.actionButton.setEnabled(true);
    }

    /**
     * Progress is set to 0 before the request and to 100 in both callbacks; the call is kept in
     * activeCall.
     */
    public void loadAvailabilities(String worker_id) {
        this.setProgress(0, true);
        this.activeCall = this.service.getApi().listUserAvailabilities(worker_id);
        this.activeCall.enqueue(new ApiCallback<AvailabilityList>() {
            @Override
            public void onFailure(ApiError error) {
                WorkerAvailabilityFragment.this.setProgress(100, true);
                WorkerAvailabilityFragment.this.showError(WorkerAvailabilityFragment.this.coordinatorLayout, error.getMessage());
            }

            @Override
            public void onSuccess(Response<AvailabilityList> response) {
                WorkerAvailabilityFragment.this.setProgress(100, true);
                // The list is cleared even when the body has no availabilities, so a null list
                // ends in the empty view.
                ArrayList<Availability> availabilities = response.body().availabilities;
                WorkerAvailabilityFragment.this.entries.clear();
                if(availabilities != null) {
                    int index = 0;
                    while(index < availabilities.size()) {
                        // An availability with a pending template yields two entries, current then
                        // pending, sharing one object. One without a template but with status
                        // pending yields a pending entry, and any other yields a normal one;
                        // status must be non-null in that check. For example, A with a template, B
                        // pending and C give A, A pending, B pending, C.
                        if(availabilities.get(index).pending_template != null) {
                            WorkerAvailabilityFragment.this.entries.add(new AvailabilityEntry(availabilities.get(index), false));
                            WorkerAvailabilityFragment.this.entries.add(new AvailabilityEntry(availabilities.get(index), true));
                        }
                        else if(availabilities.get(index).pending_template == null && availabilities.get(index).status.equals("pending")) {
                            WorkerAvailabilityFragment.this.entries.add(new AvailabilityEntry(availabilities.get(index), true));
                        }
                        else {
                            WorkerAvailabilityFragment.this.entries.add(new AvailabilityEntry(availabilities.get(index), false));
                        }
                        ++index;
                    }
                }
                // Views are updated only while the fragment is attached, though the entries are
                // refreshed either way.
                if(WorkerAvailabilityFragment.this.isAdded()) {
                    int current_item = 0;
                    ArrayList<AvailabilityEntry> entries = WorkerAvailabilityFragment.this.entries;
                    // Picks the first entry whose id matches, ignoring case; for an availability
                    // split in two this is the current entry, not the pending one, and no match
                    // keeps position 0.
                    if(entries != null && WorkerAvailabilityFragment.this.selectedAvailabilityId != null) {
                        int i = 0;
                        while(i < entries.size()) {
                            if(entries.get(i).availability.id.equalsIgnoreCase(WorkerAvailabilityFragment.this.selectedAvailabilityId)) {
                                current_item = i;
                                break;
                            }
                            ++i;
                        }
                    }
                    WorkerAvailabilityFragment.this.pagerAdapter.notifyDataSetChanged();
                    WorkerAvailabilityFragment.this.pager.setCurrentItem(current_item, false);
                    if(entries != null && entries.size() > 0) {
                        WorkerAvailabilityFragment.this.emptyView8.setVisibility(View.INVISIBLE);
                        WorkerAvailabilityFragment.this.pageIndicator.setVisibility(View.VISIBLE);
                    }
                    else {
                        WorkerAvailabilityFragment.this.emptyView8.setVisibility(View.VISIBLE);
                        WorkerAvailabilityFragment.this.pageIndicator.setVisibility(View.INVISIBLE);
                        // The title and subtitle substitute the worker's first name for the name
                        // parameter.
                        WorkerAvailabilityFragment.this.emptyView8.setIconTitleAndSubTitle(LocaleManager.translateWithParams("M.Avail.EmptyView.WorkerProfile.NoAvail.Title", new String[]{"name"}, new String[]{WorkerAvailabilityFragment.this.worker.first_name}), 2131231406, LocaleManager.translateWithParams("M.Avail.EmptyView..WorkerProfile.NoAvail.SubTitle", new String[]{"name"}, new String[]{WorkerAvailabilityFragment.this.worker.first_name}));
                    }
                }
            }
        });
    }

    /**
     * Pairs an availability with whether its card shows the pending version, so the same
     * availability can appear twice.
     */
    public final class AvailabilityEntry {
        public final Availability availability;
        public final boolean pending;

        public AvailabilityEntry(Availability availability, boolean pending) {
            this.availability = availability;
            this.pending = pending;
        }
    }

    public final class AvailabilityPagerAdapter extends FragmentStatePagerAdapter {
        public AvailabilityPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            ArrayList<AvailabilityEntry> entries = WorkerAvailabilityFragment.this.entries;
            return entries == null ? 0 : entries.size();
        }

        @Override
        public final int getItemPosition(Object object) {
            // -2 is POSITION_NONE, so every notifyDataSetChanged recreates all cards from the
            // current entries.
            return -2;
        }

        @Override
        public final Fragment getItem(int position) {
            // The arguments use the same keys that AvailabilityDetailFragment.onViewReady reads.
            Fragment fragment = new AvailabilityDetailFragment();
            Bundle args = new Bundle();
            args.putSerializable("WORKER", WorkerAvailabilityFragment.this.worker);
            args.putSerializable("AVAILABILITY", WorkerAvailabilityFragment.this.entries.get(position).availability);
            args.putBoolean("IS_PENDING", WorkerAvailabilityFragment.this.entries.get(position).pending);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
