/*
 * On click, hides the soft keyboard and then clears focus from the worker search field.
 */
package app.timeoff;

import android.view.View;

import com.telrolin.manager.AppUtils;

public final class ClearFocusClickListener implements View.OnClickListener
{
  public ClearFocusClickListener(WorkerSearchActivity activity)
  {
    this.activity = activity;
  }

  public final WorkerSearchActivity activity;

  @Override
  public final void onClick(View v)
  {
    WorkerSearchActivity searchActivity = activity;
    AppUtils.hideKeyboard(searchActivity);
    searchActivity.searchInput.clearFocus();
  }
}
