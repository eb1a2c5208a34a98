/*
 * Base screen for a date-driven report, built around a long pager whose page 500 stands for the
 * selected date, with each other page one day further from it. Picking a date in the calendar
 * slides the date bar away, resets the center date, rebuilds every page and jumps back to page
 * 500. A subclass such as ScheduleFragment must bind the views and create the pager adapter before
 * these methods run, since all of those fields start null.
 */
package app.report;

import com.telrolin.R;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.calendar.CalendarAdapter;
import app.calendar.CalendarView;
import employers.EmployerList;
import app.notifications.BaseFragment;
import util.DateUtils2;

import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.reports.activity.BaseReportActivity;
import com.telrolin.rest.ApiClient2;
import com.obvivia.views.pager.OSSSwipeDirectionViewPager;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public class DateReportFragment extends BaseFragment implements CalendarView.OnDateSelectedListener {

    public CalendarAdapter adapter;
    public OSSCustomFontTextView titleView;
    public ListView listView;
    public RelativeLayout headerLayout;
    public ImageView leftArrow;
    public ImageView rightArrow;
    public LinearLayout dateBar;
    public LinearLayout calendarButton;
    public RelativeLayout noAccessLayout;
    public ImageView noAccessIcon;
    public OSSCustomFontTextView noAccessTitle;
    public OSSCustomFontTextView noAccessMessage;
    public Date selectedDate;
    public String reportDate;
    public CoordinatorLayout coordinatorLayout;
    public OSSSwipeDirectionViewPager pager;
    /**
     * First visible list row at the last scroll-state change; ScrollDirectionListener compares the
     * next one with it to tell the scroll direction.
     */
    public int lastFirstVisible;
    /**
     * Full header height in pixels; the header counts as expanded when its layout height equals
     * this.
     */
    public int headerHeight;
    /**
     * Page selected last; PagePositionListener compares each new position with it to tell the
     * swipe direction.
     */
    public int currentPage = 500;
    public int centerPage = 500;

    public final ApiClient2 client = new ApiClient2();
    public DatePagerAdapter pagerAdapter;

    // Page 500 shows the selected date; other pages are offsets in days from it.
    public final Date getCurrentDate() {
        ViewPager viewPager = pager;
        // With no pager yet the offset is zero, so the selected date itself comes back. Example:
        // item 503 gives selectedDate plus 3 days, and item 498 gives minus 2.
        int off=viewPager != null ? (viewPager.getCurrentItem() - 500) : 0;
        return DateUtils2.addDays(this.selectedDate, off);
    }

    public final String getRelativeDateLabel(String dateStr) {
        // A string that doesn't parse as yyyy-MM-dd yields an empty label.
        Date date = DateUtils2.parseDate(dateStr, "yyyy-MM-dd");
        if (date != null) {
            if (DateUtils.isToday(date.getTime())) {
                return LocaleManager.translate("Common.Today");
            } else if (DateUtils.isToday(date.getTime() + DateUtils.DAY_IN_MILLIS)) {
                return LocaleManager.translate("Common.Yesterday");
            } else if (DateUtils.isToday(date.getTime() - DateUtils.DAY_IN_MILLIS)) {
                return LocaleManager.translate("Common.Tomorrow");
            } else {
                return DateUtils2.reformatDate(dateStr, "yyyy-MM-dd", "EEE, dd MMM");
            }
        }
        return "";
    }

    public final void updateLocationTitle(String locationId) {
        String str = "";
        // A null id, a missing list or no matching id leaves the title empty. The host activity
        // must be a BaseReportActivity, or the cast fails.
        if (locationId != null && SessionManager.getInstance().menuItems != null) {
            Iterator it = SessionManager.getInstance().menuItems.iterator();
            while (true) {
                if (it.hasNext()) {
                    EmployerList location = (EmployerList) it.next();
                    if (location.id.equals(locationId)) {
                        str = location.name;
                        break;
                    }
                } else {
                    break;
                }
            }
        }

        ((BaseReportActivity) getActivity()).titleView.setText(str);
    }

    @Override
    public final void onDateSelected(int year, int month, int day) {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_out);
        anim.setAnimationListener(hideAnimationListener);
        dateBar.startAnimation(anim);

        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, so month must follow that rule; the time of day stays at
        // the current time.
        cal.set(year, month, day);
        this.selectedDate = cal.getTime();

        this.reportDate = DateUtils2.formatDate(selectedDate);

        centerPage = 500;

        // Because getItemPosition reports every page as gone, this rebuilds each page with the new
        // reportDate before the jump.
        this.pagerAdapter.notifyDataSetChanged();
        this.pager.setCurrentItem(centerPage);
    }

    /** The loading state of the report request: below 100 shows it, 100 ends it. */
    public void updateLoading(int progressCode, boolean shouldProgress) {
        updateProgress(progressCode, shouldProgress);
    }

    /**
     * Shared by the calendar button and date selection: the bar leaves the layout only after its
     * slide-out ends, so the animation stays visible.
     */
    public final Animation.AnimationListener hideAnimationListener = new Animation.AnimationListener() {
        @Override
        public final void onAnimationStart(Animation animation) { }
        @Override
        public final void onAnimationRepeat(Animation animation) { }
        @Override
        public final void onAnimationEnd(Animation animation) {
            dateBar.setVisibility(View.GONE);
        }
    };

    public final class DatePagerAdapter extends FragmentStatePagerAdapter {

        public DatePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final Fragment getItem(int position) {
            // Every page gets the center reportDate plus its own position, not its own date, so
            // the day it shows depends on its offset from page 500.
            Bundle args = new Bundle();
            LaborSalesFragment_ fragment = new LaborSalesFragment_();
            fragment.parentReport = DateReportFragment.this;
            args.putString("REPORT_DATE", fragment.parentReport.reportDate);
            args.putInt("PAGE_NUMBER", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public final int getCount() {
            // With 500 as the start, 7000 pages allow 500 days back and 6499 forward.
            return 7000;
        }

        @Override
        public final int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE, so the pager drops and recreates every page on
            // notifyDataSetChanged.
            return -2;
        }

    }

}
