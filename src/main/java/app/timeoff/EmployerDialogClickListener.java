package app.timeoff;

import android.content.DialogInterface;

import com.telrolin.timeoff.activity.employer.EmployerTimeOffDetailActivity;

/**
 * Dialog button listener that asks the employer time-off detail screen to delete its request;
 * which is ignored, so any button it is attached to deletes.
 */
public final class EmployerDialogClickListener implements DialogInterface.OnClickListener
{
  public EmployerDialogClickListener(EmployerTimeOffDetailActivity activity)
  {
    this.activity = activity;
  }

  public final EmployerTimeOffDetailActivity activity;

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    activity.deleteRequest();
  }
}
