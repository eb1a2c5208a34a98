/*
 * Keeps the report pager's allowed swipe direction in step with the date on screen: when that date
 * is today or later, only left stays allowed, otherwise all. It checks on every scroll step and on
 * each page selection, and it records the selected page so the next selection can tell its
 * direction.
 */
package app.report;

import androidx.viewpager.widget.ViewPager;

import util.DateUtils2;

import com.obvivia.views.pager.OSSSwipeDirectionViewPager;

import java.util.Date;

public final class PagePositionListener implements ViewPager.OnPageChangeListener {

    public final DateReportFragment fragment;

    public PagePositionListener(DateReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageScrollStateChanged(int i) { }

    @Override
    public final void onPageSelected(int position) {
        DateReportFragment reportFragment = fragment;
        int currentPage = reportFragment.currentPage;
        // A lower position than the last page means a move left. Both directions apply the same
        // rule, and here that rule tests the selected date rather than the current page's date.
        if (currentPage > position) {
            System.out.println("Left");
            if (DateUtils2.isToday(reportFragment.getCurrentDate()) || reportFragment.selectedDate.after(new Date())) {
                reportFragment.pager.setAllowedSwipeDirection(OSSSwipeDirectionViewPager.a_2.left);
            } else {
                reportFragment.pager.setAllowedSwipeDirection(OSSSwipeDirectionViewPager.a_2.all);
            }
        } else if (currentPage < position) {
            System.out.println("Right");
            if (DateUtils2.isToday(reportFragment.getCurrentDate()) || reportFragment.selectedDate.after(new Date())) {
                reportFragment.pager.setAllowedSwipeDirection(OSSSwipeDirectionViewPager.a_2.left);
            } else {
                reportFragment.pager.setAllowedSwipeDirection(OSSSwipeDirectionViewPager.a_2.all);
            }
        }
        // Saved even when the position is unchanged, for the next comparison.
        reportFragment.currentPage = position;
    }

    @Override
    public final void onPageScrolled(int i, float v, int i1) {
        DateReportFragment reportFragment = fragment;
        if (DateUtils2.isToday(reportFragment.getCurrentDate()) || reportFragment.getCurrentDate().after(new Date())) {
            reportFragment.pager.setAllowedSwipeDirection(OSSSwipeDirectionViewPager.a_2.left);
        } else {
            reportFragment.pager.setAllowedSwipeDirection(OSSSwipeDirectionViewPager.a_2.all);
        }
    }

}
