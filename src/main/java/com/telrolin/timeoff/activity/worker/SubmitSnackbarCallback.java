/*
 * Runs when the success snackbar shown after a submission goes away. It marks the create screen's
 * result as OK, opens the detail screen for the returned request by its id, and closes the create
 * screen.
 */
package com.telrolin.timeoff.activity.worker;

import android.app.Activity;
import android.content.Intent;

import com.google.android.material.snackbar.Snackbar;
import com.telrolin.rest.model.schedule.OSSTimeOff;

public final class SubmitSnackbarCallback extends Snackbar.Callback {
    public final SubmitTimeOffCallback submitCallback;
    public final OSSTimeOff timeOff;

    public SubmitSnackbarCallback(SubmitTimeOffCallback submitTimeOffCallback, OSSTimeOff submittedTimeOff) {
        this.submitCallback = submitTimeOffCallback;
        this.timeOff = submittedTimeOff;
    }

    // opens the details of the submitted request once the snackbar is gone
    @Override
    public final void onDismissed(Snackbar snackbar, int event) {
        SubmitTimeOffCallback submitTimeOffCallback = this.submitCallback;
        submitTimeOffCallback.activity.setResult(Activity.RESULT_OK);
        int i = OSSTimeOffDetailActivity_.RESULT_CANCELED;
        // The request is identified by the id from the server's response, passed as the "guid"
        // extra.
        Intent putExtra = new Intent(submitTimeOffCallback.activity, OSSTimeOffDetailActivity_.class).putExtra("guid", this.timeOff.id);
        CreateTimeOffRequestActivity createTimeOffRequestActivity = submitTimeOffCallback.activity;
        if (createTimeOffRequestActivity instanceof Activity) {
            // A negative request code means no result is delivered back to this activity.
            createTimeOffRequestActivity.startActivityForResult(putExtra, -1, null);
        } else {
            createTimeOffRequestActivity.startActivity(putExtra);
        }
        // Finishing after starting the detail screen leaves the detail screen in place of the
        // form.
        createTimeOffRequestActivity.finish();
    }

    @Override
    public final void onShown(Snackbar snackbar) {
    }
}
