/*
 * Single-choice employer picker for AvailabilityEditActivity. The clicked view's tag must be an
 * OSSConnection, which replaces the contents of selectedCompanies. Its name is shown in
 * employersText, and the activity rechecks whether submit should show.
 */
package com.telrolin.activity.availability.activity.worker;

import android.view.View;

import app.dialogs.BaseDialogFragment;
import com.telrolin.rest.model.OSSConnection;

public final class EmployerSelectClickListener implements BaseDialogFragment.ViewClickListener {
    public final AvailabilityEditActivity activity;

    public EmployerSelectClickListener(AvailabilityEditActivity availabilityEditActivity) {
        this.activity = availabilityEditActivity;
    }

    @Override
    public final void onClick(View view) {
        AvailabilityEditActivity availabilityEditActivity = this.activity;
        // Clearing first leaves selectedCompanies with exactly one entry after each click.
        availabilityEditActivity.selectedCompanies.clear();
        OSSConnection connection = (OSSConnection) view.getTag();
        availabilityEditActivity.selectedCompanies.add(connection);
        availabilityEditActivity.employersText.setText(connection.name);
        availabilityEditActivity.updateSubmitVisibility();
    }
}
