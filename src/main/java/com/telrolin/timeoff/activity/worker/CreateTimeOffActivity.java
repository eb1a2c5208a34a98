package com.telrolin.timeoff.activity.worker;

import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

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

    public void handleAuthResponse(OSSAuthResponse response) {
        onAuthSuccess(response);
    }

    public void handleUserAuth(OSSAuthResponse response, OSSUser user) {
        onUserAuthenticated(response, user);
    }

    public void showMessage(String title, String message) {
        showAlert(title, message);
    }

    public void hideLoading() {
        setLoadingProgress(100, false);
    }

    public void hideProgress() {
        setLoadingProgress(100, false);
    }

    public void clearData() {
    }

    public void openMainScreen() {
    }
}
