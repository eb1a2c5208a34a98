/*
 * Handles a picked end date: the shown end becomes midnight of that day and end_at becomes
 * midnight of the next. The start is then pulled back if needed, and the save button is rechecked.
 */
package app.timeoff;

import util.DateUtils2;
import app.dialogs.BaseDialogFragment;
import app.camera.util.StringUtils;

public final class EndDateListener implements BaseDialogFragment.BoolResultListener
{
  public EndDateListener(TimeOffEditActivity activity)
  {
    this.activity = activity;
  }

  public final TimeOffEditActivity activity;

  @Override
  public final void onResult(String data, boolean flag)
  {
    String endDate = StringUtils.append(data, " 00:00:00");
    TimeOffEditActivity editActivity = activity;
    editActivity.endDateTime = endDate;
    editActivity.timeOff.end_at = DateUtils2.addDays(endDate, 1, "yyyy-MM-dd HH:mm:ss");
    editActivity.endDateText.setText(DateUtils2.reformatDate(editActivity.endDateTime, "yyyy-MM-dd", "EEE, dd MMM, yyyy"));
    // Passes the displayed midnight, not end_at, so the start is compared with the picked day
    // itself.
    TimeOffEditActivity.updateStartAt(activity, editActivity.endDateTime);
    editActivity.updateSaveButton();
  }
}
