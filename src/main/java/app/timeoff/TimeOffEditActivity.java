/*
 * Holds the state of the time-off edit screen: the timeOff model, its views, and the displayed
 * start and end strings. All of these are public so the listeners in this package can update them.
 * Each picker listener writes a new bound, calls updateStartAt or updateEndAt to keep the start
 * before the end, and then calls updateSaveButton. onActivityResult takes in the chosen worker.
 */
package app.timeoff;

import util.DateUtils2;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.activity.BaseActivity;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.schedule.OSSTimeOff;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeOffEditActivity extends BaseActivity
{

  public final OSSTimeOff timeOff = new OSSTimeOff();

  public final ApiClient2 apiClient = new ApiClient2();

  public CoordinatorLayout rootLayout;

  public Toolbar toolbar;

  public OSSCustomFontTextView titleText;

  public LinearLayout optionsLayout;

  public Button saveButton;

  public OSSCustomFontTextView reasonText;

  public OSSCustomFontTextView notesText;

  public OSSCustomFontTextView typeText;

  public OSSCustomFontTextView workerText;

  public OSSCustomFontTextView durationText;

  public OSSCustomFontTextView startDateText;

  public OSSCustomFontTextView startTimeText;

  public OSSCustomFontTextView endDateText;

  public OSSCustomFontTextView endTimeText;

  public OSSCustomFontTextView noteText;

  public ToggleButton allDayToggle;

  /**
   * Displayed bounds in yyyy-MM-dd HH:mm:ss form; in all-day mode endDateTime sits one day before
   * timeOff.end_at.
   */
  public String startDateTime;

  public String endDateTime;

  // Moves the start back to the given end when the end is not after the start
  public static void updateStartAt(TimeOffEditActivity activity, String value)
  {
    OSSTimeOff timeOff = activity.timeOff;
    DateFormat parse;
    Date endAt;
    Date startAt;
    parse = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    try
    {
      startAt = parse.parse(timeOff.start_at);
      endAt = parse.parse(value);
      // Returns when the end is strictly after the start; e.g. a start and an end both at 10:00
      // fall through and move the start. A ParseException above skips every change, since nothing
      // is assigned before both parses succeed.
      if(!endAt.before(startAt) && !startAt.equals(endAt))
        return;

      timeOff.start_at = value;
      if(!activity.allDayToggle.isChecked())
      {
        // In timed mode the start lands 15 minutes before the end, so an end of 10:00 gives 9:45
        // am; in all-day mode the start equals the end's midnight.
        timeOff.start_at = DateUtils2.addMinutes(timeOff.start_at, -15, "yyyy-MM-dd HH:mm:ss");
        activity.startTimeText.setText(DateUtils2.reformatDate(timeOff.start_at, "yyyy-MM-dd HH:mm:ss", "h:mm a").toLowerCase());
      }
      activity.startDateTime = timeOff.start_at;
      activity.startDateText.setText(DateUtils2.reformatDate(timeOff.start_at, "yyyy-MM-dd HH:mm:ss", "EEE, dd MMM, yyyy"));
    }
    catch(ParseException e)
    {
      e.printStackTrace();
    }
  }
  // Moves the end forward to the given start when the start is not before the end
  public static void updateEndAt(TimeOffEditActivity activity, String value)
  {
    OSSTimeOff timeOff = activity.timeOff;
    DateFormat parse;
    Date endAt;
    Date startAt;
    parse = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    try
    {
      startAt = parse.parse(timeOff.start_at);
      endAt = parse.parse(timeOff.end_at);
      // Compares the start with the current end_at, not with value, and goes on only when the
      // start is at or after that end.
      if(!startAt.after(endAt) && !startAt.equals(endAt))
        return;

      timeOff.end_at = value;
      // The label shows the date of value before any adjustment, so in all-day mode it names the
      // picked day, not the next midnight.
      activity.endDateText.setText(DateUtils2.reformatDate(value, "yyyy-MM-dd HH:mm:ss", "EEE, dd MMM, yyyy"));
      if(activity.allDayToggle.isChecked())
        timeOff.end_at = DateUtils2.addDays(timeOff.end_at, 1, "yyyy-MM-dd HH:mm:ss");
      else
      {
        // Timed mode keeps a 15-minute gap; e.g. a start of 14:00 gives an end of 2:15 pm.
        timeOff.end_at = DateUtils2.addMinutes(timeOff.end_at, 15, "yyyy-MM-dd HH:mm:ss");
        activity.endTimeText.setText(DateUtils2.reformatDate(timeOff.end_at, "yyyy-MM-dd HH:mm:ss", "h:mm a").toLowerCase());
      }
    }
    catch(ParseException e)
    {
      e.printStackTrace();
    }
  }

  public final void updateSaveButton()
  {
    // Save is enabled only when start_at and end_at are non-empty and a worker is set; each check
    // runs only if the one before it passed.
    OSSTimeOff timeOff = this.timeOff;
    boolean enabled;
    if(timeOff.start_at != null && !timeOff.start_at.isEmpty())
      enabled = true;
    else
      enabled = false;

    if(enabled)
    {
      timeOff = this.timeOff;
      if(timeOff.end_at != null && !timeOff.end_at.isEmpty())
        enabled = true;
      else
        enabled = false;
    }

    if(enabled)
    {
      timeOff = this.timeOff;
      if(timeOff.worker != null)
        enabled = true;
      else
        enabled = false;
    }

    saveButton.setEnabled(enabled);
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled results are ignored.
    if(resultCode == RESULT_OK)
      switch(requestCode)
      {
        case 100:
          // Request 100 carries the chosen worker; its id is copied into worker_id alongside
          // worker. A result without the extra changes nothing.
          if(data != null && data.hasExtra("WORKER_SELECTED"))
          {
            Serializable serializable = data.getSerializableExtra("WORKER_SELECTED");
            timeOff.worker = (OSSUser) serializable;
            timeOff.worker_id = timeOff.worker.id;
            workerText.setText(timeOff.worker.name);
            updateSaveButton();
          }
          break;
        case 200:
          // Request 200 passes success back to the caller and closes this screen; any other
          // request code is ignored.
          setResult(RESULT_OK);
          finish();
          break;
      }
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item)
  {
    // Every menu item is reported as handled, but only this id triggers back navigation.
    if(item.getItemId() == 16908332)
      onBackPressed();
    return true;
  }


  // The steps the generated subclass (CreateTimeOffEmployerActivity_) runs on other threads.
  public void showLoadingError()
  {
    showSnackbar(rootLayout, LocaleManager.translate("Common.Error"));
  }

  public void onDataLoaded()
  {
    updateSaveButton();
  }

  public void onRefresh()
  {
  }

  public void openSelectWorker()
  {
  }

  public void applyColor(int colorRes)
  {
    // The resource id is resolved to a colour value before it is applied to the window's status
    // bar.
    getWindow().setStatusBarColor(androidx.core.content.ContextCompat.getColor(this, colorRes));
  }
}
