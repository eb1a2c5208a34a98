/*
 * Moves the parent date report to the labor fragment's selected day. It parses the yyyy-MM-dd
 * string, marks that date in the calendar adapter, shows and animates the date bar with a relative
 * label, then scrolls the month list to the date's month. Nothing happens while the fragment has
 * no parent report.
 */
package app.report;

import app.calendar.CalendarAdapter;

import util.DateUtils2;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.Calendar;
import java.util.Date;

public final class LaborDateClickListener
  implements View.OnClickListener
{
  public final LaborSalesFragment fragment;
  
  public LaborDateClickListener(LaborSalesFragment salesFragment)
  {
    this.fragment = salesFragment;
  }
  
  @Override
  public final void onClick(View view) {
    LaborSalesFragment salesFragment = this.fragment;
    DateReportFragment reportFragment = salesFragment.parentReport;
    if (reportFragment != null)
    {
      String dateString = salesFragment.selectedDate;
      // The string must follow yyyy-MM-dd, and the same string feeds the relative title label
      // below.
      Date date = DateUtils2.parseDate(dateString, "yyyy-MM-dd");
      CalendarAdapter adapter = reportFragment.adapter;
      adapter.selectedDate = date;
      // Setting the adapter field alone does not redraw the calendar, so the change notice makes
      // it mark the new day.
      adapter.notifyDataSetChanged();
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      reportFragment.dateBar.setVisibility(View.VISIBLE);
      reportFragment.titleView.setText(reportFragment.getRelativeDateLabel(dateString));
      reportFragment.titleView.setAllCaps(false);
      Animation animation = AnimationUtils.loadAnimation(reportFragment.getContext(), 2130771996);
      reportFragment.dateBar.startAnimation(animation);
      // The month list starts at January 1970, so the position is the number of months since then
      int yearOffset = (calendar.get(Calendar.YEAR) - 1970) * 12;
      // The month is zero-based. For example, March 1972
      // gives 2 + (1972 - 1970) * 12 = 26. The same value is stored in lastFirstVisible.
      int position = reportFragment.lastFirstVisible = calendar.get(Calendar.MONTH) + yearOffset;
      reportFragment.listView.setSelection(position);
    }
  }
}
