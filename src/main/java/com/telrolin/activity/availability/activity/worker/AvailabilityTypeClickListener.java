package com.telrolin.activity.availability.activity.worker;

import android.view.View;

import app.availability.AvailabilityHelper;
import app.dialogs.BaseDialogFragment;

import com.telrolin.R;

/** The type chosen in the availability type dialog: its first row is unavailable, the second available. */
public final class AvailabilityTypeClickListener implements BaseDialogFragment.ViewClickListener {
    public final AvailabilityEditActivity activity;

    public AvailabilityTypeClickListener(AvailabilityEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setAvailabilityType(view.getId() == R.id.dialog_list_item
                ? AvailabilityHelper.AvailabilityStatus.UNAVAILABLE : AvailabilityHelper.AvailabilityStatus.AVAILABLE);
        activity.updateSubmitVisibility();
    }
}
