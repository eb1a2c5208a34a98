/*
 * Click handler for the availability-type choice. One view id sets UNAVAILABLE and another sets
 * AVAILABLE; a third id, or any other view, leaves the type unchanged. In every case the activity
 * then rechecks whether submit should show.
 */
package com.telrolin.activity.availability.activity.worker;

import android.view.View;

import app.availability.AvailabilityHelper;
import app.dialogs.BaseDialogFragment;

public final class AvailabilitySelectionListener implements BaseDialogFragment.ViewClickListener {
    public final AvailabilityEditActivity activity;

    public AvailabilitySelectionListener(AvailabilityEditActivity availabilityEditActivity) {
        this.activity = availabilityEditActivity;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        AvailabilityEditActivity availabilityEditActivity = this.activity;
        // The excluded id skips both type checks but still reaches updateSubmitVisibility below.
        if (id != 2131362046) {
            if (view.getId() == 2131362527) {
                availabilityEditActivity.setAvailabilityType(AvailabilityHelper.AvailabilityStatus.UNAVAILABLE);
            } else if (view.getId() == 2131362525) {
                availabilityEditActivity.setAvailabilityType(AvailabilityHelper.AvailabilityStatus.AVAILABLE);
            }
        }
        availabilityEditActivity.updateSubmitVisibility();
    }
}
