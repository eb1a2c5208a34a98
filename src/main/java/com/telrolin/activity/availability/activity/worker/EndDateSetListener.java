/*
 * Applies the end-date dialog result to AvailabilityEditActivity. An indefinite choice stores a
 * null end date and a translated label. Otherwise the yyyy-MM-dd date is stored and shown in long
 * form, and a start date later than it is pulled back to match. Submit visibility is rechecked
 * last in both cases.
 */
package com.telrolin.activity.availability.activity.worker;

import app.dialogs.BaseDialogFragment;
import util.DateUtils2;
import com.telrolin.manager.LocaleManager;

import java.util.Date;

public final class EndDateSetListener implements BaseDialogFragment.BoolResultListener {
    public final AvailabilityEditActivity activity;

    public EndDateSetListener(AvailabilityEditActivity availabilityEditActivity) {
        this.activity = availabilityEditActivity;
    }

    @Override
    public final void onResult(String selectedDate, boolean indefinite) {
        AvailabilityEditActivity availabilityEditActivity = this.activity;
        if (indefinite) {
            // A null endDate is how an open-ended range is kept; StartDateSetListener skips its
            // clamp when endDate is null or empty.
            availabilityEditActivity.endDate = null;
            availabilityEditActivity.startEndLabelText.setText(LocaleManager.translate("M.Avail.Indefinitely"));
        } else {
            availabilityEditActivity.endDate = selectedDate;
            // The stored value stays in yyyy-MM-dd form, and only the label uses the longer
            // weekday, day, month and year pattern.
            availabilityEditActivity.startEndLabelText.setText(DateUtils2.format(selectedDate, "yyyy-MM-dd", "EEE, dd MMM, yyyy"));
            Date end = DateUtils2.parse(availabilityEditActivity.endDate, "yyyy-MM-dd");
            String startDate = availabilityEditActivity.startDate;
            // Move the start date back when it would fall after the new end date
            if (startDate != null && !startDate.isEmpty() && availabilityEditActivity.endDate != null && end.before(DateUtils2.parse(availabilityEditActivity.startDate, "yyyy-MM-dd"))) {
                // The start becomes the same day as the end, so an inverted range collapses to one
                // day instead of being rejected. The start label in timeLabelText is rewritten to
                // match.
                String newStartDate = availabilityEditActivity.endDate;
                availabilityEditActivity.startDate = newStartDate;
                availabilityEditActivity.timeLabelText.setText(DateUtils2.format(newStartDate, "yyyy-MM-dd", "EEE, dd MMM, yyyy"));
            }
        }
        availabilityEditActivity.updateSubmitVisibility();
    }
}
