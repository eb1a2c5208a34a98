/*
 * Pages through completed timecards in a ViewPager, with one TimecardFragment per card.
 * loadTimecards fetches a page from the API and appends its cards to timecards, then refreshes the
 * adapter. TimecardPageChangeListener calls loadTimecards when the user reaches the second-to-last
 * card, using timecardMeta and lastRequestedPage to pick and de-duplicate the page. pagerAdapter
 * must exist before a successful response arrives, since onSuccess notifies it.
 */
package app.ui.timecard;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import network.ApiCallback;
import app.timecard3.TimecardFragment;

import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.MetaData;
import com.telrolin.rest.model.timecard.OSSTimeCardList;
import com.telrolin.rest.model.timecard.OSSTimecard;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Response;

public class TimecardPagerActivity extends BaseActivity {
    public final ApiClient2 api = new ApiClient2();
    public ViewPager viewPager;
    public TimecardPagerAdapter pagerAdapter;
    /**
     * Only ever appended to by loadTimecards, so existing positions keep their cards while new
     * pages are added at the end.
     */
    public ArrayList<OSSTimecard> timecards = new ArrayList<>();
    public MetaData timecardMeta;
    public MetaData pageMeta;
    public int pageCount;
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    public OSSCustomFontTextView titleView;
    public int currentPage;
    /**
     * The trigger position that last started a page request; it starts at 0.
     */
    public int lastRequestedPage;

    public final class TimecardPagerAdapter extends FragmentStatePagerAdapter {
        public TimecardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets a fresh fragment that receives only the card's id in its arguments.
            Fragment fragment = new TimecardFragment();
            Bundle args = new Bundle();
            args.putString("EXTRA_TIMECARD_ID", timecards.get(position).id);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return timecards == null ? 0 : timecards.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // This is PagerAdapter.POSITION_NONE, so every notifyDataSetChanged makes the pager
            // rebuild all of its pages instead of keeping existing fragments.
            return -2;
        }
    }

    public void loadTimecards(Integer page) {
        // Progress is reported as 0 before the request and as 100 on both success and failure.
        updateState(0, true);
        (currentCall = api.getApi().listTimecardsByStatus(page, "completed")).enqueue(new ApiCallback<OSSTimeCardList>() {
            @Override
            public void onSuccess(Response<OSSTimeCardList> response) {
                TimecardPagerActivity.this.updateState(100, true);
                // The latest response's metadata replaces the previous one, so the next request
                // uses its page plus one.
                TimecardPagerActivity.this.timecardMeta = response.body().meta;
                // The response array is copied into a list and appended; the body is assumed
                // non-null.
                ArrayList<OSSTimecard> cards = new ArrayList(Arrays.asList(response.body().timecards));
                TimecardPagerActivity.this.timecards.addAll(cards);
                TimecardPagerActivity.this.pagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ApiError error) {
                TimecardPagerActivity.this.updateState(100, true);
                // The error message is used as a key for LocaleManager.translate before it is
                // shown in the coordinator layout.
                TimecardPagerActivity.this.showMessage(TimecardPagerActivity.this.coordinatorLayout, LocaleManager.translate(error.getMessage()));
            }
        });
    }

    /**
     * Forwards to BaseActivity with no extra logic, as does hideProgress with a fixed value of
     * 100.
     */
    public void onRefresh() {
        loadData();
    }

    public void hideProgress() {
        setLoadingProgress(100, true);
    }
}
