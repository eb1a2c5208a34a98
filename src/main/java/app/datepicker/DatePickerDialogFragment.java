/*
 * Dialog for choosing one calendar date, with an optional indefinite toggle that locks the picker.
 * The static factories pack translation keys, dates and flags into the arguments bundle. onCreate
 * copies the arguments into fields, and onCreateDialog builds the views from those fields, applies
 * the min and max limits and the starting date, then wires the buttons. Done sends the chosen date
 * as a yyyy-MM-dd string, plus the toggle state, to boolListener and closes the dialog. Cancel
 * only closes it.
 */
package app.datepicker;

import util.DateUtils2;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ToggleButton;

import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.telrolin.R;

import com.telrolin.manager.LocaleManager;

import java.util.Calendar;
import java.util.Date;

import app.dialogs.BaseDialogFragment;

public class DatePickerDialogFragment extends BaseDialogFragment {

    //region instance fields

    public String positiveButtonTitle;
    // Names some screens set the listener under.
    public BoolResultListener listener, dateListener, dateChangedListener;

    public String negativeButtonTitle;

    /**
     * indefinite decides whether the indefinite row is shown. isIndefinite is the toggle's
     * starting state and is applied only when indefinite is true.
     */
    public boolean indefinite;

    public String indefiniteLabel;

    /**
     * Null means no starting date: the picker keeps its own default date, and the toggle is
     * checked further down.
     */
    public Date selectedDate;

    /**
     * Either limit may be null; the picker then keeps its own bound on that side.
     */
    public Date minDate;

    public Date maxDate;

    public boolean isIndefinite;

    //endregion

    //region overrides

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the first non-null of listener, dateListener and dateChangedListener, and only when
        // boolListener has not already been set.
        if (boolListener == null) boolListener = listener != null ? listener : dateListener != null ? dateListener : dateChangedListener;
        Dialog dialog = createStyledDialog(R.layout.fragment_datepicker, savedInstanceState);

        DatePicker datePicker = dialog.findViewById(R.id.datePicker);
        ToggleButton indefiniteToggle = dialog.findViewById(R.id.cb_indefinte);
        OSSCustomFontTextView indefiniteLabelView =
                dialog.findViewById(R.id.txt_indefinite_label);
        Button cancel = dialog.findViewById(R.id.btn_cancel);
        Button done = dialog.findViewById(R.id.btn_done);
        View indefiniteRow = dialog.findViewById(R.id.ll_indefinite_row);

        // The titles are translation keys such as Common.Done, and LocaleManager turns them into
        // display text.
        cancel.setText(LocaleManager.translate(negativeButtonTitle));
        done.setText(LocaleManager.translate(positiveButtonTitle));


        if (indefinite) {
            indefiniteRow.setVisibility(View.VISIBLE);
            indefiniteLabelView.setText(LocaleManager.translate(indefiniteLabel));
        } else {
            // INVISIBLE rather than GONE, so the hidden row still takes up its space in the
            // layout.
            indefiniteRow.setVisibility(View.INVISIBLE);
        }


        if (minDate != null)
            datePicker.setMinDate(minDate.getTime());

        if (maxDate != null)
            datePicker.setMaxDate(maxDate.getTime());

        // The listener is installed before any setChecked call below. Every later call that
        // changes the toggle therefore also enables or disables the picker through it.
        indefiniteToggle.setOnCheckedChangeListener(new DatePickerCheckedListener(datePicker));

        if (indefinite) {
            if (isIndefinite) {
                indefiniteToggle.setChecked(true);
                datePicker.setEnabled(false);
            } else {
                indefiniteToggle.setChecked(false);
                datePicker.setEnabled(true);
            }
        }

        if (selectedDate != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(selectedDate);
            // Calendar.MONTH and DatePicker both count months from 0, so the month passes across
            // without adjustment.
            datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            // With no selected date the toggle is checked even when the row is invisible. This
            // disables the picker through the listener, and Done then reports true for the toggle.
            indefiniteToggle.setChecked(true);
        }


        // While the picker is enabled this listener returns true, which tells Android the touch
        // was consumed here.
        datePicker.setOnTouchListener(new DatePickerTouchListener(datePicker));
        datePicker.setOnClickListener(new DatePickerClickListener());
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // set changes only the year, month and day and keeps the current time of day. Only
                // the date is formatted, so for example month index 0 with day 5 ends in -01-05.
                Calendar calendar = Calendar.getInstance();
                calendar.set(datePicker.getYear(), datePicker.getMonth(),
                        datePicker.getDayOfMonth());

               String date = DateUtils2.format(calendar.getTime(), "yyyy-MM-dd");

               // boolListener must be non-null by the time Done is tapped, either set directly or
               // through the fallback at the top of this method.
               boolListener.onResult(date, indefiniteToggle.isChecked());
               dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The row gets a click handler that does nothing.
        indefiniteRow.setOnClickListener(new IndefiniteRowClickListener());

        return dialog;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null, so the fragment has to be built through one of the
        // factories below. These keys must match the ones the factories write.
        positiveButtonTitle = getArguments().getString("POSITIVE_BUTTON_TITLE");
        negativeButtonTitle = getArguments().getString("NEGATIVE_BUTTON_TITLE");
        indefinite = getArguments().getBoolean("INDEFINITE");
        indefiniteLabel = getArguments().getString("INDEFINITE_LABEL");
        selectedDate = (Date) getArguments().getSerializable("SELECTED_DATE");
        minDate = (Date) getArguments().getSerializable("MIN_DATE_TIME");
        // Both factories store null under MAX_DATE_TIME, so maxDate comes out null and the picker
        // gets no upper limit.
        maxDate = (Date) getArguments().getSerializable("MAX_DATE_TIME");
        isIndefinite = getArguments().getBoolean("IS_INDEFINITE");
    }

    //endregion

    //region static functions

    public static DatePickerDialogFragment newIndefiniteInstance(Date selectedDate,
                                                                 Date minDate) {
        // Shows the indefinite row with its toggle starting unchecked; it ends up checked only
        // when selectedDate is null.
        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("INDEFINITE", true);
        bundle.putString("INDEFINITE_LABEL", "M.Avail.Indefinitely");
        bundle.putString("POSITIVE_BUTTON_TITLE", "Common.Done");
        bundle.putString("NEGATIVE_BUTTON_TITLE", "Common.Cancel");
        bundle.putBoolean("IS_INDEFINITE", false);
        bundle.putSerializable("SELECTED_DATE", selectedDate);
        bundle.putSerializable("MIN_DATE_TIME", minDate);
        bundle.putSerializable("MAX_DATE_TIME", null);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static DatePickerDialogFragment newInstance(Date selectedDate,
                                                       Date minDate) {
        // Hides the indefinite row. The empty label is never translated because that branch is
        // skipped.
        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("INDEFINITE", false);
        bundle.putString("INDEFINITE_LABEL", "");
        bundle.putString("POSITIVE_BUTTON_TITLE", "Common.Done");
        bundle.putString("NEGATIVE_BUTTON_TITLE", "Common.Cancel");
        bundle.putBoolean("IS_INDEFINITE", false);
        bundle.putSerializable("SELECTED_DATE", selectedDate);
        bundle.putSerializable("MIN_DATE_TIME", minDate);
        bundle.putSerializable("MAX_DATE_TIME", null);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Other names that callers use: the start date has no indefinite row, the end date has one.
    public static DatePickerDialogFragment forStartDate(Date selectedDate, Date minDate) {
        return newInstance(selectedDate, minDate);
    }

    public static DatePickerDialogFragment forEndDate(Date selectedDate, Date minDate) {
        return newIndefiniteInstance(selectedDate, minDate);
    }

    //endregion
}
