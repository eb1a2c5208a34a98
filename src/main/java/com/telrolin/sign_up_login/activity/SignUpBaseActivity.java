package com.telrolin.sign_up_login.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.AesGcmDecryptor;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthRequest;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

import java.io.IOException;

import retrofit2.Response;

/**
 * Base of the sign-in and sign-up screens. A login is POST /v2/login; the token then goes through
 * BaseActivity.onAuthSuccess, which loads the user, and the app starts again in the new session.
 * The generated subclasses run these hooks on a background task or on the main thread, and name
 * several of them in more than one way: the other names lead to the same steps. The network call
 * here is made synchronously, as it runs in the background.
 */
public class SignUpBaseActivity extends BaseActivity {
    public final ApiClient2 api = new ApiClient2();
    public String emailAddress;
    /** Decrypts the password stored for fingerprint login; null when there is no key store. */
    public AesGcmDecryptor cryptoHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            cryptoHelper = new AesGcmDecryptor();
        } catch (Exception e) {
            Log.e("OSS", "No key store: " + e.getMessage());
        }
    }

    /** An error of the screen's own calls; the screens show it on their layout. */
    public void showError(String error) {
        showSnackbar(null, error);
    }

    public void showMessage(CoordinatorLayout layout, String message) {
        runOnUiThread(() -> showSnackbar(layout, message));
    }

    public void updateProgress(int progress) {
        updateProgress(progress, true);
    }

    public void updateProgress(int progress, boolean show) {
        runOnUiThread(() -> updateState(progress, show));
    }

    /** A login by email or Facebook user id (and its token as the password), besides the number. */
    public void signIn(String login, String phoneNumber, String password) {
        authenticate(new OSSAuthRequest(login, password));
    }

    /** POST /v2/login; a refusal shows the server's error key, translated. */
    public void authenticate(OSSAuthRequest request) {
        onTimerTick(0, true);
        ApiError error;
        try {
            Response<OSSAuthResponse> response = api.getApi().login(request).execute();
            if (response.isSuccessful() && response.body() != null) {
                onAuthResponse(response.body());
                return;
            }
            error = new ApiError(response);
        } catch (IOException e) {
            error = new ApiError(e);
        }
        onLoginError(LocaleManager.translate("Generic.Error"), error.getMessage());
    }

    /** A worker's login: the token is stored and the user loaded (BaseActivity.onAuthSuccess). */
    public void onAuthResponse(OSSAuthResponse response) {
        AppUtils.useAltPrefKey = false;
        onAuthSuccess(response);
    }

    @Override
    public void onUserAuthenticated(OSSAuthResponse response, OSSUser user) {
        onUserLoaded(response, user);
    }

    /** The user of the new session is in: the app starts again in it, from the splash screen. */
    public void onUserLoaded(OSSAuthResponse response, OSSUser user) {
        onTimerTick(100, false);
        super.onUserAuthenticated(response, user);
    }

    public void onLoginError(String title, String message) {
        onTimerTick(100, false);
        if ("errors.private_beta_only".equals(message)) {
            showPrivateBetaScreen();
        } else {
            runOnUiThread(() -> showError(LocaleManager.translate(message)));
        }
    }

    public void showPrivateBetaScreen() {
        showAlert(LocaleManager.translate("Generic.Error"), LocaleManager.translate("errors.private_beta_only"));
    }

    /** Progress of a call: below 100 shows the busy indicator, 100 hides it. */
    public void onTimerTick(int progress, boolean show) {
        updateProgress(progress, show);
    }

    public void hideKeyboard() {
        runOnUiThread(() -> AppUtils.hideKeyboard(this));
    }

    public void updateViews() {
    }

    public void onLogout() {
    }

    public void onSessionExpired() {
    }

    public void ResendBtnClicked() {
    }

    public void onNetworkRetry() {
    }

    public void refreshSession() {
    }

    public void openSmsCodeScreen() {
    }

    // The same steps under the names the other login and sign-up screens give them.

    public void handleAuthResponse(OSSAuthResponse response) {
        onAuthResponse(response);
    }

    public void handleResponse(OSSAuthResponse response) {
        onAuthResponse(response);
    }

    public void onSignUpSuccess(OSSAuthResponse response) {
        onAuthResponse(response);
    }

    public void onUserLoggedIn(OSSAuthResponse response, OSSUser user) {
        onUserLoaded(response, user);
    }

    public void onAuthenticated(OSSAuthResponse response, OSSUser user) {
        onUserLoaded(response, user);
    }

    public void onCredentials(String title, String message) {
        onLoginError(title, message);
    }

    public void showMessage(String title, String message) {
        onLoginError(title, message);
    }

    public void showErrorDialog(String title, String message) {
        onLoginError(title, message);
    }

    public void showError(String title, String message) {
        onLoginError(title, message);
    }

    public void selectIndex(int progress) {
        selectIndexFlagged(progress, true);
    }

    public void selectIndexFlagged(int progress, boolean show) {
        onTimerTick(progress, show);
    }

    public void showLoading(int progress) {
        setLoading(progress, true);
    }

    public void setLoading(int progress, boolean show) {
        onTimerTick(progress, show);
    }

    public void showProgress(int progress) {
        setProgress(progress, true);
    }

    public void setProgress(int progress, boolean show) {
        onTimerTick(progress, show);
    }

    public void handleStateChange(int progress, boolean show) {
        onTimerTick(progress, show);
    }

    public void showProgress() {
        onTimerTick(0, true);
    }

    public void hideProgress() {
        onTimerTick(100, false);
    }

    public void submit() {
        showPrivateBetaScreen();
    }

    public void postAction() {
        updateViews();
    }

    public void showMessage(String message) {
        showError(message);
    }

    public void initSession() {
    }

    public void refreshState() {
    }

    public void refreshView() {
    }

    public void reloadData() {
    }

    public void openDialog() {
    }

    public void showErrorDialog() {
    }

    public void onRefresh() {
    }

    public void navigateBack() {
    }

    public void resetFields() {
    }

    public void refresh() {
    }

    public void onNetworkError() {
    }

    public void resetSession() {
    }

    public void launchGallery() {
    }
}
