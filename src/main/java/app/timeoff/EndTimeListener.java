/*
 * Handles a picked end date and time. The displayed end and end_at both take the value unchanged,
 * with no day added. The labels then update, a start that is out of order is pulled back, and the
 * save button is rechecked.
 */
package app.timeoff;

import util.DateUtils2;
import app.dialogs.BaseDialogFragment;

public final class EndTimeListener implements BaseDialogFragment.StringSelectedListener
{
  public EndTimeListener(TimeOffEditActivity activity)
  {
    this.activity = activity;
  }

  public final TimeOffEditActivity activity;

  @Override
  public final void onSelected(String dateTime)
  {
    TimeOffEditActivity editActivity = activity;
    editActivity.endDateTime = dateTime;
    editActivity.timeOff.end_at = dateTime;
    editActivity.endDateText.setText(DateUtils2.reformatDate(dateTime, "yyyy-MM-dd HH:mm:ss", "EEE, dd MMM, yyyy"));
    editActivity.endTimeText.setText(DateUtils2.reformatDate(editActivity.endDateTime, "yyyy-MM-dd HH:mm:ss", "h:mm a").toLowerCase());
    TimeOffEditActivity.updateStartAt(activity, editActivity.endDateTime);
    editActivity.updateSaveButton();
  }
}
