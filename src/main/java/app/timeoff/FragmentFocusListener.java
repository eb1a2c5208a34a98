/*
 * Switches the worker search screen between two modes on focus change. Gaining focus shows the
 * hint, hides the toolbar, greys the status bar and toggles the keyboard. Losing focus reverses
 * the views and the colour but leaves the keyboard alone.
 */
package app.timeoff;

import android.view.View;

import com.telrolin.R;
import com.telrolin.manager.AppUtils;

public final class FragmentFocusListener implements View.OnFocusChangeListener
{
  public FragmentFocusListener(WorkerSearchActivity activity)
  {
    this.activity = activity;
  }

  public final WorkerSearchActivity activity;

  @Override
  public final void onFocusChange(View view, boolean isFocused)
  {

    WorkerSearchActivity searchActivity = activity;
    if(isFocused)
    {
      searchActivity.hintView.setVisibility(View.VISIBLE);
      searchActivity.toolbar.setVisibility(View.GONE);
      searchActivity.setStatusBarColor(R.color.al_grey_blue);
      AppUtils.toggleKeyboard(searchActivity);
    }
    else
    {
      searchActivity.hintView.setVisibility(View.GONE);
      searchActivity.toolbar.setVisibility(View.VISIBLE);
      searchActivity.setStatusBarColor(R.color.al_theme);
    }
  }
}
