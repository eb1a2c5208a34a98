package app.schedule;

import util.DateUtils2;

import app.dialogs.BaseDialogFragment;

import com.telrolin.schedule.activity.ClockInWorkerActivity;

import java.util.Date;

/**
 * A start is accepted only between startDate and currentDate and within an allowed range ending at
 * clockOutDate; any other pick is silently ignored.
 */
public final class StartDatePickCallback implements BaseDialogFragment.StringSelectedListener {
    public final Date startDate;
    public final ClockInWorkerActivity activity;

    public StartDatePickCallback(ClockInWorkerActivity activity, Date startDate) {
        this.startDate = startDate;
        this.activity = activity;
    }

    @Override
    public void onSelected(String selected) {
        Date parseChoice = DateUtils2.parseDate(selected, "yyyy-MM-dd HH:mm:ss");
        Date parseEnd = DateUtils2.parseDate(activity.finishDate, "yyyy-MM-dd HH:mm:ss");
        //can't select a date after the current date
        if (parseChoice.after(activity.currentDate))
            return;
        //can't select a date before the earliest allowed start
        if (parseChoice.before(startDate))
            return;
        //start and end must form a valid range
        if (!DateUtils2.isValidRange(parseChoice, parseEnd))
            return;
        //range must not exceed the limit
        if (DateUtils2.exceedsRangeLimit(parseChoice, parseEnd))
            return;
        // clockInDate keeps the yyyy-MM-dd HH:mm:ss form because the end picker parses it; only
        // the label uses the display format.
        activity.clockInDate = selected;
        activity.startTimeValue.setText(DateUtils2.reformatDate(selected, "yyyy-MM-dd HH:mm:ss", "dd MMM, h:mm a"));
        activity.updateDurationText();
    }
}
