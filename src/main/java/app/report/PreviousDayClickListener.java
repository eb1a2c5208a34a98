/*
 * When tapped, steps the report pager back one page, which is one day earlier; nothing happens
 * before the page has a parentReport.
 */
package app.report;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class PreviousDayClickListener implements View.OnClickListener {

    public final LaborSalesFragment fragment;

    public PreviousDayClickListener(LaborSalesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        DateReportFragment dateReportFragment = fragment.parentReport;
        if (dateReportFragment != null) {
            ViewPager viewPager = dateReportFragment.pager;
            // At page 0 the pager clamps the item and stays where it is.
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }
}
