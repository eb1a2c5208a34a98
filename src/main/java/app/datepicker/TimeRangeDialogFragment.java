/*
 * Dialog for picking a start and an end time of day in 15-minute steps. Each time has an hour
 * wheel (1–12), a minute-slot wheel and an AM/PM wheel, and an all-day toggle can optionally be
 * shown. onCreate reads the arguments into fields. onCreateDialog builds the wheels, seeds them
 * from the current time and then from the selected start and end strings, and wires the listeners.
 * The start and end change listeners reformat both times with formatTime, and when the end is no
 * longer after the start they move the other set of wheels 15 minutes away. Done sends two h:mm a
 * strings to pairListener.
 */
package app.datepicker;

import util.DateUtils2;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.telrolin.R;

import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import app.availability.AvailabilityHelper;
import app.dialogs.BaseDialogFragment;

public class TimeRangeDialogFragment extends BaseDialogFragment {

    // instance fields

    public String[] minuteLabels;
    // The name a screen sets the listener under.
    public PairSelectedListener pairSelectedListener;

    /**
     * When false the all-day row is hidden and neither IS_ALL_DAY nor the all-day range check can
     * check the toggle.
     */
    public boolean showAllDayOption;

    public boolean isAllDay;

    public String positiveButtonTitle;

    public String negativeButtonTitle;

    public String startTime;

    public String endTime;

    /**
     * Filled from DateFormatSymbols in onCreateDialog. Index 0 is AM and index 1 is PM, matching
     * the AM/PM wheel values and Calendar.AM and Calendar.PM.
     */
    public String[] amPmLabels;

    /**
     * The six wheels are fields because the toggle listener, the Done handler and both change
     * listeners read and set them after onCreateDialog returns.
     */
    public NumberPicker startHourPicker;
    public NumberPicker startMinutePicker;
    public NumberPicker startAmPmPicker;
    public NumberPicker endHourPicker;
    public NumberPicker endMinutePicker;
    public NumberPicker endAmPmPicker;

    /**
     * The locale the AM/PM labels came from. The change listeners parse with it so that the
     * strings built by formatTime read back.
     */
    private Locale amPmLocale;



    // overrides

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Takes pairSelectedListener only when pairListener has not already been set.
        if (pairListener == null) pairListener = pairSelectedListener;
        Dialog dialog = createStyledDialog(R.layout.fragment_timerangepicker,
                savedInstanceState);

        // Fills four labels for minutes 0, 15, 30 and 45, giving 00, 15, 30, 45. A minute wheel
        // value is an index into this array, not a minute count.
        minuteLabels = new String[4];
        int i = 0;
        for(int minute = 0; minute < 60; minute = minute + 15){
            minuteLabels[i] = String.format("%02d", minute);
            i++;
        }

        //AM PM Label
        Locale currentLocale = Locale.getDefault();
        DateFormatSymbols symbols;
        // Any default locale whose string starts with es, such as es_MX, gets Spanish AM/PM
        // symbols in the es-US locale. Every other locale gets en-US, so the labels come from one
        // of just two sets.
        if(currentLocale.toString().toLowerCase().startsWith("es")) {
            currentLocale = new Locale("es", "US");
            symbols = new DateFormatSymbols(currentLocale);
        }
        else {
            currentLocale = new Locale("en", "US");
            symbols = new DateFormatSymbols(currentLocale);
        }
        amPmLabels = symbols.getAmPmStrings();
        amPmLocale = currentLocale;



        startHourPicker = dialog.findViewById(R.id.np_start_hour);
        startMinutePicker = dialog.findViewById(R.id.np_start_minute);
        startAmPmPicker = dialog.findViewById(R.id.np_start_am_pm);
        endHourPicker = dialog.findViewById(R.id.np_end_hour);
        endMinutePicker = dialog.findViewById(R.id.np_end_minute);
        endAmPmPicker = dialog.findViewById(R.id.np_end_am_pm);


        // Blocking descendant focus stops each wheel's inner text field from taking focus, so
        // values change by scrolling rather than by typing.
        startHourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        startMinutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        startAmPmPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        endHourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        endMinutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        endAmPmPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        OSSCustomFontTextView allDayLabel =
                dialog.findViewById(R.id.txt_all_day_label);
        ToggleButton allDayToggle = dialog.findViewById(R.id.cb_all_day);
        RelativeLayout allDayRow = dialog.findViewById(R.id.ll_all_day_row);

        allDayLabel.setText(LocaleManager.translate("M.Avail.AllDay"));

        // Checking the toggle disables all six wheels and unchecking re-enables them. It is
        // installed before the setChecked calls below, so those calls lock the wheels too.
        allDayToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    startHourPicker.setEnabled(false);
                    startMinutePicker.setEnabled(false);
                    startAmPmPicker.setEnabled(false);
                    endHourPicker.setEnabled(false);
                    endMinutePicker.setEnabled(false);
                    endAmPmPicker.setEnabled(false);
                } else {
                    startHourPicker.setEnabled(true);
                    startMinutePicker.setEnabled(true);
                    startAmPmPicker.setEnabled(true);
                    endHourPicker.setEnabled(true);
                    endMinutePicker.setEnabled(true);
                    endAmPmPicker.setEnabled(true);
                }
            }
        });

        // isAllDay is applied only in this branch.
        if (showAllDayOption) {
            allDayRow.setVisibility(View.VISIBLE);

            allDayToggle.setChecked(isAllDay);
        } else {
            // The row keeps its space, and the toggle stays unchecked.
            allDayRow.setVisibility(View.INVISIBLE);
        }

        // The row gets a click handler that does nothing.
        allDayRow.setOnClickListener(new AllDayRowClickListener());


        // When the option is shown, a range the helper treats as all-day checks the toggle even
        // when IS_ALL_DAY is false.
        if (showAllDayOption && AvailabilityHelper.isAllDay(startTime, endTime, "h:mm a")) {
            allDayToggle.setChecked(true);
        }




        // Hours run 1–12, and the AM/PM wheel below decides which half of the day is meant.
        startHourPicker.setMinValue(1);
        startHourPicker.setMaxValue(12);


        endHourPicker.setMinValue(1);
        endHourPicker.setMaxValue(12);


        // The minute wheels hold indexes 0–3 shown as the four minuteLabels strings, and the wheel
        // wraps from 45 back to 00.
        startMinutePicker.setMinValue(0);
        startMinutePicker.setMaxValue(3);
        startMinutePicker.setDisplayedValues(minuteLabels);
        startMinutePicker.setWrapSelectorWheel(true);

        endMinutePicker.setMinValue(0);
        endMinutePicker.setMaxValue(3);
        endMinutePicker.setDisplayedValues(minuteLabels);
        endMinutePicker.setWrapSelectorWheel(true);

        // Index 0 is AM and index 1 is PM.
        startAmPmPicker.setMinValue(0);
        startAmPmPicker.setMaxValue(1);
        startAmPmPicker.setDisplayedValues(amPmLabels);

        endAmPmPicker.setMinValue(0);
        endAmPmPicker.setMaxValue(1);
        endAmPmPicker.setDisplayedValues(amPmLabels);

        // Default range: the start is the current time rounded up to the next quarter hour, and
        // the end is one hour later on the same minute slot.
        Calendar date = new GregorianCalendar();

        date.setTime(new Date());
        int minutes = date.get(Calendar.MINUTE);
        int hours =  date.get(Calendar.HOUR_OF_DAY);
        // Minutes 1–14 pick slot 1, 15–29 slot 2 and 30–44 slot 3. Minute 0 and 45–59 pick slot 0
        // and move to the next hour, so 10:00 also becomes 11:00. For example, 14:20 picks slot 2
        // and stays at hour 14; that becomes 2:30 PM to 3:30 PM.
        if (minutes > 0 && minutes < 15) {
            startMinutePicker.setValue(1);
            endMinutePicker.setValue(1);

        } else if (minutes >= 15 && minutes < 30) {
            startMinutePicker.setValue(2);
            endMinutePicker.setValue(2);

        } else if (minutes >= 30 && minutes < 45) {
            startMinutePicker.setValue(3);
            endMinutePicker.setValue(3);
        } else {
            startMinutePicker.setValue(0);
            endMinutePicker.setValue(0);
            hours += 1;
        }
        // HOUR_OF_DAY 12 to 23 selects PM, and the value is then folded into the pickers' 1–12
        // range, with 0 and 24 shown as 12 AM.
        if (hours >= 12 && hours < 24) {
            startAmPmPicker.setValue(1);
            endAmPmPicker.setValue(1);
        }
        if (hours > 12) {
            hours = hours - 12;
        }
        if (hours < 1) {
            hours = 12;
        }
        AppUtils.logInfo("Hour:"+hours+" Minutes:"+minutes);
        // The end wheel gets the next hour only in this branch; when hours is 12 the end hour
        // wheel is not set here.
        startHourPicker.setValue(hours);
        if(hours < 12) {
            endHourPicker.setValue(hours + 1);
            // Going from 11 to 12 crosses AM and PM, so the end's AM/PM is flipped. From 10:50 the
            // start is 11:00 AM and the end 12:00 PM; a start of 11 PM gives an end of 12 AM.
            if (hours == 11) {
                endAmPmPicker.setValue(1 - startAmPmPicker.getValue());
            }
        }
        else{
            startHourPicker.setValue(0);
        }

        // Both selected-time arguments must be present, because length() is called on them. When
        // either string is empty, the current-time defaults above stay in place.
        if (startTime.length() > 0 && endTime.length() > 0) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(DateUtils2.parse(startTime, "h:mm a"));
            // HOUR_OF_DAY runs 0–23. For example, 3:45 PM parses to 15, so the hour wheel is set
            // to 3, PM is selected and the minute slot is 3.
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            if(hour > 12) {
                startHourPicker.setValue(hour - 12);
                startAmPmPicker.setValue(1);
            }
            else if(hour == 12) {
                startHourPicker.setValue(hour );
                startAmPmPicker.setValue(1);
            }
            else{
                startHourPicker.setValue(hour );
                startAmPmPicker.setValue(0);
            }
            // Only exact quarter minutes map to their slot; any other minute shows as 00.
            if(minute == 15) {
                startMinutePicker.setValue(1);
            }
            else if(minute == 30) {
                startMinutePicker.setValue(2);
            }
            else if(minute == 45) {
                startMinutePicker.setValue(3);
            }
            else{
                startMinutePicker.setValue(0);
            }

            // The end string goes through the same mapping as the start string above.
            cal.setTime(DateUtils2.parse(endTime, "h:mm a"));
            hour = cal.get(Calendar.HOUR_OF_DAY);
            minute = cal.get(Calendar.MINUTE);
            if(hour > 12) {
                endHourPicker.setValue(hour - 12);
                endAmPmPicker.setValue(1);
            }
            else if(hour == 12) {
                endHourPicker.setValue(hour );
                endAmPmPicker.setValue(1);
            }
            else{
                endHourPicker.setValue(hour );
                endAmPmPicker.setValue(0);
            }
            if(minute == 15) {
                endMinutePicker.setValue(1);
            }
            else if(minute == 30) {
                endMinutePicker.setValue(2);
            }
            else if(minute == 45) {
                endMinutePicker.setValue(3);
            }
            else{
                endMinutePicker.setValue(0);
            }
        }

        TextView startTimeLabel =  dialog.findViewById(R.id.txt_start_label_value);
        TextView endTimeLabel =  dialog.findViewById(R.id.txt_end_label);

        startTimeLabel.setText(LocaleManager.translate("Common.Start"));
        endTimeLabel.setText(LocaleManager.translate("Common.Ends"));

        Button cancel = dialog.findViewById(R.id.btn_cancel);
        Button done = dialog.findViewById(R.id.btn_done);

        cancel.setText(LocaleManager.translate(negativeButtonTitle));
        done.setText(LocaleManager.translate(positiveButtonTitle));
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // When all-day is on, the wheels are ignored and the range runs from the start to
                // the end of today, both formatted as h:mm a.
                if(allDayToggle.isChecked()){
                    Date startAllDayTime = DateUtils2.startOfDay(new Date());
                    Date endAllDayTime = DateUtils2.endOfDay(new Date());
                    startTime = DateUtils2.format(startAllDayTime, "h:mm a");
                    endTime = DateUtils2.format(endAllDayTime, "h:mm a");
                }
                else {

                    // Otherwise the range is read back from the wheels, for example hour 3, slot 2
                    // and AM/PM 1 give 3:30 PM with en-US labels.
                    startTime = formatTime(startHourPicker.getValue(), startMinutePicker.getValue(), startAmPmPicker.getValue());
                    endTime = formatTime(endHourPicker.getValue(), endMinutePicker.getValue(), endAmPmPicker.getValue());
                }
                // The Done values are also written back into startTime and endTime before
                // pairListener gets them. pairListener must be non-null by now.
                pairListener.onPairSelected(startTime, endTime);
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Each wheel gets its own listener instance. Every instance reads all six wheels, so it
        // makes no difference which wheel fired.
        startHourPicker.setOnValueChangedListener(new StartPickerChangeListener());
        startMinutePicker.setOnValueChangedListener(new StartPickerChangeListener());
        startAmPmPicker.setOnValueChangedListener(new StartPickerChangeListener());

        endHourPicker.setOnValueChangedListener(new EndPickerChangeListener());
        endMinutePicker.setOnValueChangedListener(new EndPickerChangeListener());
        endAmPmPicker.setOnValueChangedListener(new EndPickerChangeListener());

        return dialog;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null. Keys that are missing leave the booleans false and the
        // strings null.
        showAllDayOption = getArguments().getBoolean("SHOW_ALL_DAY_OPTION");
        isAllDay = getArguments().getBoolean("IS_ALL_DAY");
        getArguments().getString("ALL_DAY_LABEL");
        positiveButtonTitle = getArguments().getString("POSITIVE_BUTTON_TITLE");
        negativeButtonTitle = getArguments().getString("NEGATIVE_BUTTON_TITLE");
        startTime = getArguments().getString("SELECTED_START_TIME");
        endTime = getArguments().getString("SELECTED_END_TIME");
    }

    /**
     * Builds the display string that the change listeners parse back, for example (9, 3, 0) gives
     * 9:45 AM in en-US. It needs minuteLabels and amPmLabels, so it works only after
     * onCreateDialog has run. minuteIndex must be 0–3 and ampmIndex 0–1.
     */
    public final String formatTime(int hour, int minuteIndex, int ampmIndex){
        return hour + ":" + minuteLabels[minuteIndex] + " " + amPmLabels[ampmIndex];
    }



    /**
     * Runs when an end wheel moves. If the end is not after the start, it pulls the start wheels
     * back to 15 minutes before the end.
     */
    public final class EndPickerChangeListener implements NumberPicker.OnValueChangeListener{

        @Override
        public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            startTime = formatTime(startHourPicker.getValue(), startMinutePicker.getValue(), startAmPmPicker.getValue());
            endTime = formatTime(endHourPicker.getValue(), endMinutePicker.getValue(), endAmPmPicker.getValue());
            // Parsing uses the same locale as the AM/PM labels; a parse failure is only printed,
            // and no picker moves.
            SimpleDateFormat formatter = new SimpleDateFormat("h:mm a", amPmLocale);
            try {
                Date start = formatter.parse(startTime);
                Date end = formatter.parse(endTime);
                // Both strings parse onto the same base day, so only the time of day is compared.
                // A range across midnight, such as 11 PM to 1 AM, counts as end before start.
                if(start.equals(end)|| end.before(start)){
                    Calendar calStart = Calendar.getInstance();
                    calStart.set(Calendar.HOUR, endHourPicker.getValue());
                    calStart.set(Calendar.MINUTE, Integer.parseInt(minuteLabels[endMinutePicker.getValue()]));
                    if(endAmPmPicker.getValue()==0) {
                        calStart.set(Calendar.AM_PM, Calendar.AM);
                    }
                    else {
                        calStart.set(Calendar.AM_PM, Calendar.PM);
                    }

                    // calEnd is built from the end wheels; calStart is used only in the printed
                    // lines below.
                    Calendar calEnd = Calendar.getInstance();
                    calEnd.set(Calendar.HOUR, endHourPicker.getValue());
                    calEnd.set(Calendar.MINUTE, Integer.parseInt(minuteLabels[endMinutePicker.getValue()]));
                    if(endAmPmPicker.getValue()==0) {
                        calEnd.set(Calendar.AM_PM, Calendar.AM);
                    }
                    else {
                        calEnd.set(Calendar.AM_PM,Calendar.PM);
                    }
                    // For example, if both are at 9:00 AM, calEnd becomes 8:45 AM, so the start
                    // wheels are set to hour 8, slot 3 and AM.
                    calEnd.add(Calendar.MINUTE, -15);
                    System.out.println("Start:  "+DateUtils2.format(calEnd.getTime(), "h:mm a"));
                    System.out.println("End:  "+DateUtils2.format(calStart.getTime(), "h:mm a"));
                    // setValue does not call value-change listeners, so moving the start wheels
                    // here does not trigger StartPickerChangeListener.
                    startHourPicker.setValue(calEnd.get(Calendar.HOUR));
                    int minutes = calEnd.get(Calendar.MINUTE);
                    switch (minutes){
                        case 0:
                            startMinutePicker.setValue(0);
                            break;
                        case 15:
                            startMinutePicker.setValue(1);
                            break;
                        case 30:
                            startMinutePicker.setValue(2);
                            break;
                        case 45:
                            startMinutePicker.setValue(3);
                            break;
                    }
                    // Calendar.AM_PM returns 0 for AM and 1 for PM, the same numbering as the
                    // wheel.
                    startAmPmPicker.setValue(calEnd.get(Calendar.AM_PM));
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Runs when a start wheel moves. If the start is not before the end, it pushes the end wheels
     * forward to 15 minutes after the start.
     */
    public final class StartPickerChangeListener implements NumberPicker.OnValueChangeListener{

        @Override
        public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            startTime = formatTime(startHourPicker.getValue(), startMinutePicker.getValue(), startAmPmPicker.getValue());
            endTime = formatTime(endHourPicker.getValue(), endMinutePicker.getValue(), endAmPmPicker.getValue());
            SimpleDateFormat formatter = new SimpleDateFormat("h:mm a", amPmLocale);
            try {
                Date start = formatter.parse(startTime);
                Date end = formatter.parse(endTime);
                // The comparison is by time of day on the same base day, as in
                // EndPickerChangeListener. The parse uses amPmLocale so the labels from formatTime
                // read back.
                if(start.equals(end)|| start.after(end)){
                    Calendar calStart = Calendar.getInstance();
                    calStart.set(Calendar.HOUR, startHourPicker.getValue());
                    calStart.set(Calendar.MINUTE, Integer.parseInt(minuteLabels[startMinutePicker.getValue()]));
                    if(startAmPmPicker.getValue()==0) {
                        calStart.set(Calendar.AM_PM, Calendar.AM);
                    }
                    else {
                        calStart.set(Calendar.AM_PM, Calendar.PM);
                    }

                    Calendar calEnd = Calendar.getInstance();
                    calEnd.set(Calendar.HOUR, startHourPicker.getValue());
                    calEnd.set(Calendar.MINUTE, Integer.parseInt(minuteLabels[startMinutePicker.getValue()]));
                    if(startAmPmPicker.getValue()==0) {
                        calEnd.set(Calendar.AM_PM, Calendar.AM);
                    }
                    else {
                        calEnd.set(Calendar.AM_PM,Calendar.PM);
                    }
                    // For example, a start of 9:45 AM against an end of 9:30 AM gives 10:00 AM, so
                    // the end wheels get hour 10, slot 0 and AM.
                    calEnd.add(Calendar.MINUTE, 15);
                    System.out.println("Start:  "+DateUtils2.format(calStart.getTime(), "h:mm a"));
                    System.out.println("End:  "+DateUtils2.format(calEnd.getTime(), "h:mm a"));
                    // Setting the wheels programmatically here does not fire
                    // EndPickerChangeListener.
                    endHourPicker.setValue(calEnd.get(Calendar.HOUR));
                    int minutes = calEnd.get(Calendar.MINUTE);
                    switch (minutes){
                        case 0:
                            endMinutePicker.setValue(0);
                            break;
                        case 15:
                            endMinutePicker.setValue(1);
                            break;
                        case 30:
                            endMinutePicker.setValue(2);
                            break;
                        case 45:
                            endMinutePicker.setValue(3);
                            break;
                    }
                    // The AM_PM value 0 or 1 is used directly as the wheel index.
                    endAmPmPicker.setValue(calEnd.get(Calendar.AM_PM));
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
