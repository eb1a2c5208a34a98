package com.telrolin.timeoff.activity.worker;

import com.telrolin.manager.LocaleManager;

/**
 * The time-off request form (CreateTimeOffActivity_): the form is CreateTimeOffRequestActivity;
 * these are the steps its generated subclass runs on the task runner or the main thread.
 */
public class CreateTimeOffActivity extends CreateTimeOffRequestActivity {

    public void refreshData() {
    }

    public void showLoadError() {
        showSnackbar(coordinatorLayout, LocaleManager.translate("Common.Error"));
    }

    public void clearData() {
    }
}
