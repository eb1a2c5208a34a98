/*
 * Handles a picked start date and time. The displayed start and start_at both take the value
 * unchanged, and both labels refresh. updateEndAt moves an end that is not after the new start,
 * and then the save button is rechecked.
 */
package app.timeoff;

import util.DateUtils2;
import app.dialogs.BaseDialogFragment;

public final class StartTimeListener implements BaseDialogFragment.StringSelectedListener
{
  public StartTimeListener(TimeOffEditActivity activity)
  {
    this.activity = activity;
  }

  public final TimeOffEditActivity activity;

  @Override
  public final void onSelected(String dateTime)
  {
    TimeOffEditActivity editActivity = activity;
    editActivity.startDateTime = dateTime;
    editActivity.timeOff.start_at = dateTime;
    editActivity.startDateText.setText(DateUtils2.reformatDate(dateTime, "yyyy-MM-dd HH:mm:ss", "EEE, dd MMM, yyyy"));
    editActivity.startTimeText.setText(DateUtils2.reformatDate(editActivity.startDateTime, "yyyy-MM-dd HH:mm:ss", "h:mm a").toLowerCase());
    TimeOffEditActivity.updateEndAt(activity, editActivity.startDateTime);
    editActivity.updateSaveButton();
  }
}
