/*
 * Applies the start-date dialog result to AvailabilityEditActivity. The yyyy-MM-dd date is stored,
 * and an end date earlier than it is pushed forward to the same day. The start label is then
 * refreshed and submit visibility rechecked. The indefinite flag is not read here.
 */
package com.telrolin.activity.availability.activity.worker;

import app.dialogs.BaseDialogFragment;
import util.DateUtils2;

import java.util.Date;

public final class StartDateSetListener implements BaseDialogFragment.BoolResultListener {
    public final AvailabilityEditActivity activity;

    public StartDateSetListener(AvailabilityEditActivity availabilityEditActivity) {
        this.activity = availabilityEditActivity;
    }

    @Override
    public final void onResult(String selectedDate, boolean indefinite) {
        AvailabilityEditActivity availabilityEditActivity = this.activity;
        availabilityEditActivity.startDate = selectedDate;
        String endDate = availabilityEditActivity.endDate;
        // A null or empty end date means the range is open-ended or unset, so no clamp applies.
        if (endDate != null && !endDate.isEmpty()) {
            // Move the end date up when it would fall before the new start date
            Date start = DateUtils2.parse(availabilityEditActivity.startDate, "yyyy-MM-dd");
            // A start date that fails to parse to null leaves the end date untouched.
            if (start != null && DateUtils2.parse(availabilityEditActivity.endDate, "yyyy-MM-dd").before(start)) {
                String newEndDate = availabilityEditActivity.startDate;
                availabilityEditActivity.endDate = newEndDate;
                availabilityEditActivity.startEndLabelText.setText(DateUtils2.format(newEndDate, "yyyy-MM-dd", "EEE, dd MMM, yyyy"));
            }
        }
        // The start label is written from the stored value after any clamp, so both labels end in
        // step.
        availabilityEditActivity.timeLabelText.setText(DateUtils2.format(availabilityEditActivity.startDate, "yyyy-MM-dd", "EEE, dd MMM, yyyy"));
        availabilityEditActivity.updateSubmitVisibility();
    }
}
