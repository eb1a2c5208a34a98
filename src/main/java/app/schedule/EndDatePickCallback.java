/*
 * Checks a picked end time string against the activity's clock-in date. An accepted pick is stored
 * in finishDate, shown in the short display format, and the duration text is refreshed. A rejected
 * pick returns silently.
 */
package app.schedule;

import util.DateUtils2;

import app.dialogs.BaseDialogFragment;

import com.telrolin.schedule.activity.ClockInWorkerActivity;

import java.util.Date;

public final class EndDatePickCallback implements BaseDialogFragment.StringSelectedListener {
    public final ClockInWorkerActivity activity;

    public EndDatePickCallback(ClockInWorkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String selected) {
        Date parseChoice = DateUtils2.parseDate(selected, "yyyy-MM-dd HH:mm:ss");
        Date parseActive = DateUtils2.parseDate(activity.clockInDate, "yyyy-MM-dd HH:mm:ss");
        //end before start
        if (parseChoice.before(parseActive))
            return;
        //start and end must form a valid range
        if (!DateUtils2.isValidRange(parseActive, parseChoice))
            return;
        //range must not exceed the limit
        if (DateUtils2.exceedsRangeLimit(parseActive, parseChoice))
            return;
        // Reached only when every check passes, so a rejected pick leaves the previous end time,
        // its label and the duration untouched.
        activity.finishDate = selected;
        // The stored value keeps the full parse pattern; only the label uses the shorter day,
        // month and 12-hour time format.
        activity.finishTimeValue.setText(DateUtils2.reformatDate(selected, "yyyy-MM-dd HH:mm:ss", "dd MMM, h:mm a"));
        activity.updateDurationText();
    }
}
