/*
 * Applies a start date picked in a dialog to the create/edit screen. The end date is moved up when
 * needed so the range does not run backwards. The new start is then shown and the save button
 * visibility refreshed.
 */
package com.telrolin.activity.availability.activity.employer;

import java.util.Date;

import app.dialogs.BaseDialogFragment;
import util.DateUtils2;

public final class StartDateChangedListener implements BaseDialogFragment.BoolResultListener
{
    public final CreateEditAvailabilityActivity owner;


    public StartDateChangedListener(CreateEditAvailabilityActivity owner) {
        this.owner=owner;
    }

    @Override
    public void onResult(String result, boolean extra) {
        owner.startDate = result;
        
        // A null end means no end date, as set by the indefinite choice in EndDateChangedListener,
        // so nothing is adjusted.
        if (owner.endDate != null) {   
            // An empty end is filled with the new start; the footer text is not updated on this
            // path.
            if (owner.endDate.isEmpty()) {
                owner.endDate = owner.startDate;
            } else {
                Date nuovaStart = DateUtils2.parseDate(owner.startDate, "yyyy-MM-dd");

                if (nuovaStart != null) {
                    Date originalEnd = DateUtils2.parseDate(owner.endDate, "yyyy-MM-dd");
                    // If the end is earlier than the new start, the end becomes the start and the
                    // footer shows it. An end on or after the start is kept.
                    if (originalEnd.before(nuovaStart)) {
                        
                        owner.endDate = owner.startDate;
                        owner.footerText.setText(DateUtils2.formatDate(owner.endDate, "yyyy-MM-dd", "EEE, dd MMM, yyyy"));
                    }
                }
            }
        }

        owner.templatesText.setText(DateUtils2.formatDate(owner.startDate, "yyyy-MM-dd", "EEE, dd MMM, yyyy"));
        owner.updateSaveButtonVisibility();
    }
}
