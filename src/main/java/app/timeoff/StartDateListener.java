/*
 * Handles a picked start date: the displayed start and start_at both become midnight of that day,
 * with no day added as the end date listener adds one. The end is then pushed forward if needed,
 * and the save button is rechecked.
 */
package app.timeoff;

import util.DateUtils2;
import app.dialogs.BaseDialogFragment;
import app.camera.util.StringUtils;

public final class StartDateListener implements BaseDialogFragment.BoolResultListener
{
  public StartDateListener(TimeOffEditActivity activity)
  {
    this.activity = activity;
  }

  public final TimeOffEditActivity activity;

  @Override
  public final void onResult(String data, boolean flag)
  {
    String startDate = StringUtils.append(data, " 00:00:00");
    TimeOffEditActivity editActivity = activity;
    editActivity.startDateTime = startDate;
    editActivity.timeOff.start_at = editActivity.startDateTime;
    editActivity.startDateText.setText(DateUtils2.reformatDate(startDate, "yyyy-MM-dd", "EEE, dd MMM, yyyy"));
    TimeOffEditActivity.updateEndAt(activity, editActivity.startDateTime);
    editActivity.updateSaveButton();
  }
}
