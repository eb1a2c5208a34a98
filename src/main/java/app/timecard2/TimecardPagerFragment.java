/*
 * Pages through timecards one per page. items mirrors timecards as TimecardItem entries, and
 * TimecardPagerAdapter builds a TimecardApprovalFragment for each one. loadPage appends further
 * pages from listTimecardsSorted. goNext marks the current item done and moves the pager, setting
 * reverseNavigation so the page-change listener and removeItem know which neighbour to drop and
 * where to land. ActivityTimecardPagerFragment assigns viewPager, coordinatorLayout and
 * pagerAdapter.
 */
package app.timecard2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.PreferenceStore;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.MetaData;
import com.telrolin.rest.model.timecard.OSSTimeCardList;
import com.telrolin.rest.model.timecard.OSSTimecard;

import app.notifications.BaseFragment;
import network.ApiCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import retrofit2.Response;

public class TimecardPagerFragment extends BaseFragment {
    public final ApiClient2 api;
    public CoordinatorLayout coordinatorLayout;
    public int initialIndex;
    public MetaData metaData;
    public MetaData prevMetaData;
    public TimecardPagerAdapter pagerAdapter;
    /**
     * Null until the first addItems call; getCount reports 0 while it is null.
     */
    public ArrayList<TimecardItem> items = null;
    /**
     * True after goNext moved forward, false after it moved back from the last item.
     */
    public boolean reverseNavigation = false;
    public int currentIndex = 0;
    public ViewPager viewPager = null;
    /**
     * Last items.size() - 2 value for which a prefetch was considered.
     */
    public int lastPrefetchedPage;
    public ArrayList<OSSTimecard> timecards;


    public TimecardPagerFragment() {
        super();
        this.api = new ApiClient2();
    }

    @Override
    public void onSaveInstanceState(final Bundle bundle) {
    }

    /**
     * Appends and never replaces: each call adds one item per timecard with done false, so the
     * same list passed twice gives duplicate entries.
     */
    public final void addItems(final ArrayList<OSSTimecard> list) {
        if (this.items == null) {
            this.items = new ArrayList();
        }
        for (final OSSTimecard ossTimecard : list) {
            final TimecardItem item = new TimecardItem();
            item.timecardId = ossTimecard.id;
            item.done = false;
            item.workerName = ossTimecard.worker.name;
            this.items.add(item);
        }
    }

    /**
     * The call is kept in activeCall; the callback runs later, so it checks isAdded before
     * touching the fragment.
     */
    public void loadPage(final Integer page) {
        (this.activeCall = this.api.getApi().listTimecardsSorted(page, false, "completed", "time")).enqueue(new ApiCallback<OSSTimeCardList>(){
            @Override
            public final void onError(final ApiError error) {
                TimecardPagerFragment.this.showError(TimecardPagerFragment.this.coordinatorLayout, LocaleManager.translate(error.getMessage()));
            }

            @Override
            public final void onSuccess(final Response<OSSTimeCardList> response) {
                final TimecardPagerFragment fragment = TimecardPagerFragment.this;
                // A response for a detached fragment is dropped before the preference write, which
                // needs getActivity.
                if (!fragment.isAdded()) {
                    return;
                }
                final DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                final String now = format.format(new Date());
                final PreferenceStore store = fragment.dataRepository;
                final Context context = fragment.getActivity();
                final SharedPreferences.Editor editor = store.preferences.edit();
                // store the time of this fetch (UTC)
                editor.putString(context.getString(2131886348), now);
                editor.apply();

                if (fragment.isAdded()) {
                    fragment.metaData = response.body().meta;
                    // New timecards are added to timecards and items in the same order, keeping
                    // positions aligned; metaData now points at this page for the next prefetch.
                    final ArrayList<OSSTimecard> list = new ArrayList<>(Arrays.asList(response.body().timecards));
                    fragment.timecards.addAll(list);
                    fragment.addItems(list);
                    fragment.pagerAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    public final void goNext() {
        if (!this.isAdded()) {
            return;
        }
        // With three items: at index 0 the flag becomes true and the pager moves to 1; at index 2
        // it becomes false and the pager moves to 1. With one item, the item is removed and the
        // activity's back handling runs.
        this.items.get(this.currentIndex).done = true;
        if (this.items.size() == 1) {
            this.pagerAdapter.removeItem(this.items.get(this.currentIndex));
            this.getActivity().onBackPressed();
        } else if (this.currentIndex == this.items.size() - 1) {
            if (this.items.size() > 1) {
                this.reverseNavigation = false;
                final ViewPager viewPager = this.viewPager;
                viewPager.setCurrentItem(this.currentIndex - 1, true);
            } else {
                this.reverseNavigation = true;
            }
        }
        else {
            this.reverseNavigation = true;
            final ViewPager viewPager2 = this.viewPager;
            viewPager2.setCurrentItem(this.currentIndex + 1, true);
        }
    }

    /**
     * Per-page record: done marks a card that goNext finished, and timecardId goes to the page
     * fragment.
     */
    public final class TimecardItem {
        public boolean done;
        public String timecardId;
        public String workerName;
    }

    public final class TimecardPagerAdapter extends FragmentStatePagerAdapter
    {

        public TimecardPagerAdapter(final FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // page count
        @Override
        public final int getCount() {
            if (TimecardPagerFragment.this.items == null) {
                return 0;
            }
            return TimecardPagerFragment.this.items.size();
        }

        // page fragment for the given position
        @Override
        public final Fragment getItem(final int position) {
            // Each call creates a new page with this fragment as navigator and the item's id as
            // EXTRA_TIMECARD_ID.
            final TimecardApprovalFragment timecardApprovalFragment = new TimecardApprovalFragment();
            timecardApprovalFragment.navigator = TimecardPagerFragment.this;
            final Bundle bundle = new Bundle();
            bundle.putString("EXTRA_TIMECARD_ID", TimecardPagerFragment.this.items.get(position).timecardId);
            timecardApprovalFragment.setArguments(bundle);
            return timecardApprovalFragment;
        }

        // Every page counts as changed
        @Override
        public final int getItemPosition(Object object) {
            // This makes the pager rebuild its pages after notifyDataSetChanged, so no page still
            // shows a removed item.
            return POSITION_NONE;
        }

        /**
         * For items A,B,C,D with goNext at 1, the pager moves to 2. Removing B shifts C to 1, so
         * currentIndex - 1 is selected. Without reverseNavigation, currentIndex is kept. Nothing
         * is reselected when one item or fewer remain.
         */
        public final void removeItem(final TimecardItem timecardItem) {
            TimecardPagerFragment.this.items.remove(timecardItem);
            this.notifyDataSetChanged();
            if (TimecardPagerFragment.this.items.size() > 1) {
                if (TimecardPagerFragment.this.reverseNavigation) {
                    TimecardPagerFragment.this.viewPager.setCurrentItem(TimecardPagerFragment.this.currentIndex - 1);
                }
                else {
                    TimecardPagerFragment.this.viewPager.setCurrentItem(TimecardPagerFragment.this.currentIndex);
                }
            }
        }
    }
}
