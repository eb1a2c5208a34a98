package app.timeoff;

import android.view.View;

import app.dialogs.BaseDialogFragment;

/**
 * Dialog view click listener whose onClick ignores the clicked view entirely.
 */
public final class NoOpViewClickListener implements BaseDialogFragment.ViewClickListener
{
  @Override
  public final void onClick(View view)
  {
  }
}
