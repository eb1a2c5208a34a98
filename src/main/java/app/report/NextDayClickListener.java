/*
 * When tapped, moves the report pager one page forward, after showing the page's footer icon if
 * its date is before now and hiding it otherwise.
 */
package app.report;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import util.DateUtils2;

import java.util.Date;

public final class NextDayClickListener implements View.OnClickListener{

    public final LaborSalesFragment fragment;

    public NextDayClickListener(LaborSalesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        LaborSalesFragment laborFragment = fragment;

        // Does nothing until the adapter has set parentReport. The page's selectedDate must parse
        // as yyyy-MM-dd.
        if (laborFragment.parentReport != null) {
            Date currentDate = new Date();

            Date selected = DateUtils2.parseDate(laborFragment.selectedDate, "yyyy-MM-dd");

            if (selected.before(currentDate)) {
                laborFragment.footerIcon.setVisibility(View.VISIBLE);
            } else {
                laborFragment.footerIcon.setVisibility(View.INVISIBLE);
            }

            ViewPager viewPager = laborFragment.parentReport.pager;

            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }
}
