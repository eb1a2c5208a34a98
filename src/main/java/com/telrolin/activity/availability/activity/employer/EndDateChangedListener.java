/*
 * Applies an end date picked in a dialog to the create/edit screen. The end is either open-ended
 * (null) or a yyyy-MM-dd string, and it is shown in the footer. The start is kept from falling
 * after the end, and the save button visibility is refreshed.
 */
package com.telrolin.activity.availability.activity.employer;

import java.util.Date;

import app.dialogs.BaseDialogFragment;
import util.DateUtils2;
import com.telrolin.manager.LocaleManager;

public final class EndDateChangedListener implements BaseDialogFragment.BoolResultListener
{
    public final CreateEditAvailabilityActivity owner;


    public EndDateChangedListener(CreateEditAvailabilityActivity owner) {
        this.owner=owner;
    }

    @Override
    public void onResult(String result, boolean extra) {
        // When extra is set, the user chose no end date, and null is what marks that choice.
        if (extra) {
            owner.endDate = null;
            owner.footerText.setText(LocaleManager.translate("M.Avail.Indefinitely"));
        } else {
            owner.endDate = result;
            owner.footerText.setText(DateUtils2.formatDate(owner.endDate, "yyyy-MM-dd", "EEE, dd MMM, yyyy"));
            
            Date nuovaEndDate = DateUtils2.parseDate(owner.endDate, "yyyy-MM-dd");
            // This applies only when a start exists. An end picked, for example, three days before
            // the start pulls the start back to that same day, and its text is redrawn.
            if (owner.startDate != null && !owner.startDate.isEmpty() && (owner.endDate != null) && nuovaEndDate.before(DateUtils2.parseDate(owner.startDate, "yyyy-MM-dd"))) {
                owner.startDate = owner.endDate;
                owner.templatesText.setText(DateUtils2.formatDate(owner.startDate, "yyyy-MM-dd", "EEE, dd MMM, yyyy"));
            }
        }

        owner.updateSaveButtonVisibility();
    }
}
