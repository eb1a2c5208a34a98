/*
 * Shows a dialog with two time pickers for a break, filled from its arguments, and returns both
 * times in the same text form on save. newInstance packs the times, labels and isNew into the
 * arguments; onCreateDialog reads them, sets the pickers through parse and rebuilds the times
 * through format. confirmListener must be set before the dialog is created, as its presence
 * decides whether delete shows.
 */
package breaks;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import app.dialogs.BaseDialogFragment;

import com.telrolin.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks the start and end time of a break on the day of the given times ("yyyy-MM-dd HH:mm:ss";
 * empty means now). Save hands both to pairListener; an existing break (not isNew) can also be
 * deleted, which confirmListener confirms.
 */
public class BreakDialog extends BaseDialogFragment {

    /** Asks to delete the break the dialog shows. */
    public interface ConfirmActionListener {
        void onConfirm();
    }

    /**
     * Read and written with Locale.US, which keeps the digits and separators of the times fixed
     * whatever the device language.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    public ConfirmActionListener confirmListener;
    public Dialog dialog;

    public static BreakDialog newInstance(String startAt, String endAt, String saveLabel, String startLabel, String endLabel, boolean isNew) {
        BreakDialog breakDialog = new BreakDialog();
        Bundle args = new Bundle();
        args.putString("startAt", startAt);
        args.putString("endAt", endAt);
        args.putString("saveLabel", saveLabel);
        args.putString("startLabel", startLabel);
        args.putString("endLabel", endLabel);
        args.putBoolean("isNew", isNew);
        breakDialog.setArguments(args);
        return breakDialog;
    }

    private static Calendar parse(String text) {
        // A null or empty text skips parsing and keeps the current time.
        Calendar calendar = Calendar.getInstance();
        if (text != null && !text.isEmpty()) {
            try {
                calendar.setTime(new SimpleDateFormat(FORMAT, Locale.US).parse(text));
            } catch (ParseException e) {
                // An unreadable time starts the picker at now.
            }
        }
        return calendar;
    }

    private static String format(Calendar day, TimePicker picker) {
        // The day is cloned so the caller's calendar is not changed; only hour and minute come
        // from the picker and seconds are zeroed, so a picker on 14:05 gives the day's date with
        // 14:05:00.
        Calendar time = (Calendar) day.clone();
        time.set(Calendar.HOUR_OF_DAY, picker.getHour());
        time.set(Calendar.MINUTE, picker.getMinute());
        time.set(Calendar.SECOND, 0);
        return new SimpleDateFormat(FORMAT, Locale.US).format(time.getTime());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        dialog = createStyledDialog(R.layout.dialog_break, savedInstanceState);
        final Calendar start = parse(args.getString("startAt"));
        final Calendar end = parse(args.getString("endAt"));
        final TimePicker startPicker = dialog.findViewById(R.id.breakStartPicker);
        final TimePicker endPicker = dialog.findViewById(R.id.breakEndPicker);
        startPicker.setHour(start.get(Calendar.HOUR_OF_DAY));
        startPicker.setMinute(start.get(Calendar.MINUTE));
        endPicker.setHour(end.get(Calendar.HOUR_OF_DAY));
        endPicker.setMinute(end.get(Calendar.MINUTE));
        ((TextView) dialog.findViewById(R.id.breakStartLabel)).setText(args.getString("startLabel"));
        ((TextView) dialog.findViewById(R.id.breakEndLabel)).setText(args.getString("endLabel"));
        Button save = dialog.findViewById(R.id.breakSaveButton);
        save.setText(args.getString("saveLabel"));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pairListener != null) {
                    // Both times are built on the start's day, so an end picked earlier than the
                    // start, such as 13:00 against 14:00, still comes back on the same day.
                    pairListener.onPairSelected(format(start, startPicker), format(start, endPicker));
                }
                // Save without a pairListener only closes the dialog.
                dismiss();
            }
        });
        Button delete = dialog.findViewById(R.id.breakDeleteButton);
        // Delete is hidden for a new break or when no confirm listener is set.
        delete.setVisibility(args.getBoolean("isNew") || confirmListener == null ? View.GONE : View.VISIBLE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before the confirmation is asked for.
                dismiss();
                confirmListener.onConfirm();
            }
        });
        return dialog;
    }
}
