/*
 * Builds a day-and-time picker from three arguments that newInstance sets. It seeds a date picker
 * and a time picker from the given time. On save, it writes the picked values back in the same
 * pattern to stringListener and closes. Create the dialog through newInstance so that the
 * arguments exist when onCreateDialog reads them.
 */
package datetime;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import app.dialogs.BaseDialogFragment;

import com.telrolin.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a day and a time, starting at the given one ("yyyy-MM-dd HH:mm:ss"); save hands the
 * picked one, in the same form, to stringListener.
 */
public class DateTimeOptionDialog extends BaseDialogFragment {

    /**
     * The same pattern reads the starting value and writes the result, so the listener gets text
     * in the shape it supplied. Locale.US keeps the digits and separators fixed whatever the
     * device locale.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static DateTimeOptionDialog newInstance(String dateTime, String saveLabel, String title) {
        DateTimeOptionDialog dialog = new DateTimeOptionDialog();
        Bundle args = new Bundle();
        args.putString("dateTime", dateTime);
        args.putString("saveLabel", saveLabel);
        args.putString("title", title);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        final Dialog dialog = createStyledDialog(R.layout.dialog_date_time_option, savedInstanceState);
        final Calendar calendar = Calendar.getInstance();
        try {
            // A missing argument reaches parse as null and throws NullPointerException, and
            // unreadable text throws ParseException. Either way the calendar stays at the current
            // moment.
            calendar.setTime(new SimpleDateFormat(FORMAT, Locale.US).parse(args.getString("dateTime")));
        } catch (ParseException | NullPointerException e) {
            // An unreadable time starts the pickers at now.
        }
        ((TextView) dialog.findViewById(R.id.dateTimeOptionTitle)).setText(args.getString("title"));
        final DatePicker datePicker = dialog.findViewById(R.id.dateTimeOptionDate);
        final TimePicker timePicker = dialog.findViewById(R.id.dateTimeOptionTime);
        // Calendar months and DatePicker months are both zero-based, so the month passes across
        // unchanged.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        Button save = dialog.findViewById(R.id.dateTimeOptionSave);
        save.setText(args.getString("saveLabel"));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar picked = Calendar.getInstance();
                // Seconds are forced to 0, so hour 14 and minute 5 end in "14:05:00". The
                // milliseconds left over from getInstance stay, but the pattern drops them.
                picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getHour(), timePicker.getMinute(), 0);
                if (stringListener != null) {
                    stringListener.onSelected(new SimpleDateFormat(FORMAT, Locale.US).format(picked.getTime()));
                }
                // The dialog closes after save even when no listener is set.
                dismiss();
            }
        });
        return dialog;
    }
}
