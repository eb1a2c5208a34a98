package com.telrolin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.telrolin.R;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.AesGcmEncryptor;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.PreferenceStore;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSCompany;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.util.AppState;

import java.io.IOException;
import java.security.GeneralSecurityException;

import network.ApiCallback;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Base of the app's screens: the shared PreferenceStore, progress, snackbars and alerts, and the
 * session steps every screen can take (re-authenticate, switch company, restart, log out). The
 * generated subclasses run some of these methods on the main thread or in the background.
 */
public class BaseActivity extends AppCompatActivity {
    /** The screens the session steps open, by their manifest names. */
    public static final String SPLASH = "com.telrolin.activity.OSSSplashActivity_";
    public static final String WORKER_HOME = "com.telrolin.activity.OSSUserActivity_";
    public static final String EMPLOYER_HOME = "com.telrolin.activity.OSSEmployerActivity_";

    public PreferenceStore preferenceStore;
    /** The same store, under the name other screens use. */
    public PreferenceStore preferences;
    /** The requests in flight, if any (the screens use either name); cancelled when the screen goes away. */
    public Call call, currentCall;
    public Toolbar toolbar;
    public OSSCustomFontTextView titleText;
    /** Colour resource of the toolbar and status bar, 0 for the theme's own. */
    public int themeColor;
    public ProgressBar progressBar;
    /** The screen's empty view, which shows "Loading" while its list loads. */
    public OSSEmptyView emptyStateView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceStore = new PreferenceStore();
        preferenceStore.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences = preferenceStore;
        LocaleManager.getInstance(getApplicationContext());
    }

    /** While the screen is shown, pushes reach its event handlers instead of the tray. */
    @Override
    protected void onResume() {
        super.onResume();
        AppState.isActivityActive = true;
        AppState.eventBus.register(this);
    }

    @Override
    protected void onPause() {
        AppState.eventBus.unregister(this);
        AppState.isActivityActive = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        for (Call pending : new Call[]{call, currentCall}) {
            if (pending != null) {
                pending.cancel();
            }
        }
        super.onDestroy();
    }

    /** progress below 100 shows the busy indicator, 100 hides it. */
    public void updateState(int progress, boolean show) {
        setLoadingProgress(progress, show);
    }

    public void updateProgress(int progress, boolean show) {
        setLoadingProgress(progress, show);
    }

    public void hideLoading(int progress, boolean show) {
        setLoadingProgress(progress, show);
    }

    /** Hides the busy indicator (the screens' loading calls without arguments). */
    public void hideLoading() {
        setLoadingProgress(100, false);
    }

    public void dismissProgress(int progress, boolean show) {
        setLoadingProgress(progress, show);
    }

    public void finishLoading(int progress, boolean show) {
        setLoadingProgress(progress, show);
    }

    public void stopLoading(int progress, boolean show) {
        setLoadingProgress(progress, show);
    }

    /** 100 hides the busy indicator. */
    public void stopLoading(int progress) {
        setLoadingProgress(progress, true);
    }

    /** Callable from any thread: the request callbacks report progress from theirs. */
    public void setLoadingProgress(final int progress, final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressBar == null) {
                    progressBar = new ProgressBar(BaseActivity.this);
                    progressBar.setIndeterminate(true);
                    ViewGroup content = findViewById(android.R.id.content);
                    content.addView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                progressBar.setVisibility(show && progress < 100 ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void showProgress(int progress, boolean show) {
        setLoadingProgress(progress, show);
    }

    public void setLoadingState(int progress, boolean show) {
        setLoadingProgress(progress, show);
    }

    public void setLoading(int progress, boolean show) {
        setLoadingProgress(progress, show);
    }

    public void showSnackbar(CoordinatorLayout layout, String message) {
        View anchor = layout != null ? layout : findViewById(android.R.id.content);
        Snackbar.make(anchor, message, Snackbar.LENGTH_LONG).show();
    }

    /** A snackbar whose callback hears when it is shown and dismissed. */
    public void showSnackbarAction(CoordinatorLayout layout, String message, Snackbar.Callback callback) {
        View anchor = layout != null ? layout : findViewById(android.R.id.content);
        Snackbar.make(anchor, message, Snackbar.LENGTH_LONG).addCallback(callback).show();
    }

    /** Redraws the tab bar's icons after the schedule's clock state changed. */
    public void updateTabIcon(LinearLayout tabBar, Activity activity) {
        if (tabBar != null) {
            tabBar.refreshDrawableState();
        }
    }

    /** Shows the fragment in the screen's fragment frame. */
    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.id_7f0a0260, fragment).commitAllowingStateLoss();
    }

    /** The same step under the name the profile screens call it by. */
    public void replaceFragment(Fragment fragment) {
        showFragment(fragment);
    }

    /** The progress step under the name the request callbacks call it by. */
    public void setProgress(int progress, boolean show) {
        setLoadingProgress(progress, show);
    }

    /** A failed request: its message in a snackbar. */
    public void showError(CoordinatorLayout layout, String message) {
        showSnackbar(layout, message);
    }

    public void stopRefreshing(SwipeRefreshLayout refreshLayout) {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void hideRefresh(SwipeRefreshLayout refreshLayout) {
        stopRefreshing(refreshLayout);
    }

    public void showSuccessSnackbar(CoordinatorLayout layout, String message) {
        showSnackbar(layout, message);
    }

    public void showMessage(CoordinatorLayout layout, String message) {
        showSnackbar(layout, message);
    }

    /** A message with a title, shown in an alert. */
    public void showMessage(String title, String message) {
        showAlert(title, message);
    }

    public void showAlert(final String title, final String description) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    new AlertDialog.Builder(BaseActivity.this).setTitle(title).setMessage(description)
                            .setPositiveButton(LocaleManager.translate("Common.Ok"), null).show();
                }
            }
        });
    }

    public void setThemeColor(int colorRes) {
        themeColor = colorRes;
    }

    /** Sets the status bar to the given colour resource. */
    public void applyStatusBarColor(int colorRes) {
        setThemeColor(colorRes);
        applyThemeColor();
    }

    public void applyThemeColor() {
        if (themeColor != 0) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, themeColor));
        }
    }

    /** The screen's first load, once its views are bound; screens that load something override it. */
    public void onInitialize() {
    }

    public void refreshUi() {
        if (titleText != null && getTitle() != null) {
            titleText.setText(getTitle());
        }
    }

    public void onBackground() {
    }

    public void onBackgrounded() {
    }

    public void onForegrounded() {
    }

    public void onBackgroundStart() {
    }

    public void onBackgroundStop() {
    }

    public void onForeground() {
    }

    /** Opens the home of the current mode: the manager's when a company session is active. */
    public void navigateToHome() {
        Intent intent = new Intent().setClassName(this, AppUtils.useAltPrefKey ? EMPLOYER_HOME : WORKER_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /** A push received while the screen is shown: its text is shown in a snackbar. */
    public void getPushNotificationMessage(OSSFirebaseMsgService.NotificationEvent message) {
        if (message != null && message.message != null) {
            showSnackbar(null, message.message);
        }
    }

    /** The server refused the stored token: the session ends and the user signs in again. */
    public void handleInvalidAccessToken(ApiError error) {
        logout();
    }

    /**
     * A new token: it is stored for the current mode, then the user is loaded with it and
     * onUserAuthenticated follows.
     */
    public void onAuthSuccess(OSSAuthResponse response) {
        SessionManager.getInstance().sessionToken = response.access_token;
        SessionManager.getInstance().currentUrl = response.refresh_token;
        preferenceStore.saveAccessToken(this, response.access_token);
        if (AppUtils.useAltPrefKey) {
            preferenceStore.saveAuthResponseForUser(this, response);
        } else {
            PreferenceStore.saveAuthResponse(this, response);
        }
        currentCall = new ApiClient2().getApi().getCurrentUser("companies,skills");
        currentCall.enqueue(new AuthCallback(this, response));
    }

    /** The user of a new session is loaded: the app starts again in that session. */
    public void onUserAuthenticated(OSSAuthResponse response, OSSUser user) {
        SessionManager.getInstance().user = user;
        restartSession();
    }

    /**
     * Switches to the manager session of one of the user's companies, keeping the token, and
     * starts the app again in it.
     */
    public void openCompany(String token, String companyId) {
        SessionManager session = SessionManager.getInstance();
        OSSCompany company = null;
        if (session.user != null && session.user.companies != null) {
            for (OSSCompany candidate : session.user.companies) {
                if (candidate.id.equals(companyId)) {
                    company = candidate;
                }
            }
        }
        if (company == null) {
            showAlert(LocaleManager.translate("Common.Error"), null);
            return;
        }
        session.sessionToken = token;
        session.company = company;
        AppUtils.useAltPrefKey = true;
        preferenceStore.saveAccessToken(this, token);
        preferenceStore.saveCompany(this, company);
        preferenceStore.saveTermsAccepted(this);
        restartSession();
    }

    /** The user's or company's settings changed on the server: the screen shows them again. */
    public void onUserUpdated() {
        refreshUi();
    }

    public void notifySessionChanged() {
        refreshUi();
    }

    public void refreshCompanyProfile() {
        refreshUi();
    }

    public void refreshEmployeeProfile() {
        refreshUi();
    }

    public void onSettingsChanged() {
        if (AppUtils.useAltPrefKey) {
            preferenceStore.saveCompany(this, SessionManager.getInstance().company);
        }
        refreshUi();
    }

    public void showLoadingOverlay() {
        setLoadingProgress(0, true);
    }

    /**
     * Keeps the password for fingerprint login, encrypted under a device key named after the
     * stored login (DecryptPasswordTask reads it back).
     */
    public void saveFingerprintPassword(String password) {
        String tenant = preferenceStore.getTenant(this);
        if (tenant == null) {
            return;
        }
        try {
            AesGcmEncryptor encryptor = new AesGcmEncryptor();
            byte[] encrypted = encryptor.encrypt(tenant.replace("+", ""), password);
            preferenceStore.setTenantLabel(this, Base64.encodeToString(encrypted, Base64.DEFAULT));
            preferenceStore.setTenantCode(this, Base64.encodeToString(encryptor.iv, Base64.DEFAULT));
        } catch (GeneralSecurityException | IOException e) {
            AppUtils.logError(e.getMessage());
        }
    }

    /** A changed password: with fingerprint login on, the new one is kept for it. */
    public void savePassword(String password) {
        if (preferenceStore.getTenantFlag(this)) {
            saveFingerprintPassword(password);
        }
    }

    /** Starts the app again from the splash, which restores the stored session. */
    public void restartSession() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent().setClassName(BaseActivity.this, SPLASH);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    /** Forgets the session: the stored tokens, responses, company and mode, and the loaded data. */
    public void clearSession() {
        AppUtils.useAltPrefKey = false;
        preferenceStore.clearAuthResponses(this);
        preferenceStore.preferences.edit().remove(getString(R.string.SESSION_TOKEN2)).remove(getString(R.string.SESSION_TOKEN3))
                .remove(getString(R.string.SAVED_COMPANY)).remove(getString(R.string.TERMS_ACCEPTED)).apply();
        SessionManager.instance = null;
    }

    /** Ends the session and opens the splash, which then shows the landing screen. */
    public void logout() {
        clearSession();
        restartSession();
    }

    // The steps above under the other names that the screens' bases and their generated subclasses
    // call them by; a base whose step under one of these names does something else overrides it.
    public void onClose() {
        finish();
    }

    public void onFinishRequested() {
        finish();
    }

    public void onLogout() {
        logout();
    }

    public void onSessionClosed() {
        logout();
    }

    public void onSessionExpired() {
        logout();
    }

    public void navigateHome() {
        navigateToHome();
    }

    public void navigateInBackground() {
        navigateToHome();
    }

    public void openDefaultPage() {
        navigateToHome();
    }

    public void openDefaultScreen() {
        navigateToHome();
    }

    public void openHome() {
        navigateToHome();
    }

    public void openScanner() {
        navigateToHome();
    }

    public void showOptionsDialog() {
        navigateToHome();
    }

    public void onTokenUpdated(String earlierToken, String newToken) {
        notifySessionChanged();
    }

    public void applyAuthResponse(OSSAuthResponse response) {
        onAuthSuccess(response);
    }

    public void handleAuthResponse(OSSAuthResponse response) {
        onAuthSuccess(response);
    }

    public void onAuthResponse(OSSAuthResponse response) {
        onAuthSuccess(response);
    }

    public void onAuthResult(OSSAuthResponse response) {
        onAuthSuccess(response);
    }

    public void onLoginSuccess(OSSAuthResponse response) {
        onAuthSuccess(response);
    }

    public void saveAuthResponse(OSSAuthResponse response) {
        onAuthSuccess(response);
    }

    /**
     * The toolbar's up arrow, which neither the screen nor its page took, goes back one step as
     * Back does; unless the screen or its page already went back on it (finishing, or a page's pop
     * waiting to run).
     */
    @Override
    public boolean onSupportNavigateUp() {
        if (!isFinishing() && !getSupportFragmentManager().executePendingTransactions()) {
            onBackPressed();
        }
        return true;
    }

    public void onBack() {
        onBackPressed();
    }

    public void runBackOnUiThread() {
        onBackPressed();
    }

    public void reloadList() {
        onBackgroundStart();
    }

    public void resumeSession() {
        onForeground();
    }

    public void clearData() {
        onForegrounded();
    }

    public void handleUserAuth(OSSAuthResponse response, OSSUser user) {
        onUserAuthenticated(response, user);
    }

    public void onAuthResultWithUser(OSSAuthResponse response, OSSUser user) {
        onUserAuthenticated(response, user);
    }

    public void onAuthenticated(OSSAuthResponse response, OSSUser user) {
        onUserAuthenticated(response, user);
    }

    public void onLoginSuccess(OSSAuthResponse response, OSSUser user) {
        onUserAuthenticated(response, user);
    }

    public void onUserAuth(OSSAuthResponse response, OSSUser user) {
        onUserAuthenticated(response, user);
    }

    public void onUserLoaded(OSSAuthResponse response, OSSUser user) {
        onUserAuthenticated(response, user);
    }

    public void reloadUser() {
        onUserUpdated();
    }

    public void dismiss() {
        refreshUi();
    }

    public void fetchInBackground() {
        refreshUi();
    }

    public void fetchProfile() {
        refreshUi();
    }

    public void loadDocument() {
        refreshUi();
    }

    public void loadInBackground() {
        refreshUi();
    }

    public void onCancelled() {
        refreshUi();
    }

    public void onProfileRefresh() {
        refreshUi();
    }

    public void onRefresh() {
        refreshUi();
    }

    public void onRefreshComplete() {
        refreshUi();
    }

    public void onResumeData() {
        refreshUi();
    }

    public void onResumeTask() {
        refreshUi();
    }

    public void onSaveStarted() {
        refreshUi();
    }

    public void onSessionReset() {
        refreshUi();
    }

    public void onStopTask() {
        refreshUi();
    }

    public void refresh() {
        refreshUi();
    }

    public void refreshActivity() {
        refreshUi();
    }

    public void refreshContent() {
        refreshUi();
    }

    public void refreshData() {
        refreshUi();
    }

    public void refreshInBackground() {
        refreshUi();
    }

    public void refreshScreen() {
        refreshUi();
    }

    public void refreshSession() {
        refreshUi();
    }

    public void refreshTimeClock() {
        refreshUi();
    }

    public void reload() {
        refreshUi();
    }

    public void reloadContent() {
        refreshUi();
    }

    public void reloadData() {
        refreshUi();
    }

    public void resetProfile() {
        refreshUi();
    }

    public void resetState() {
        refreshUi();
    }

    public void showContent() {
        refreshUi();
    }

    public void syncInBackground() {
        refreshUi();
    }

    public void syncProfile() {
        refreshUi();
    }

    public void updateInBackground() {
        refreshUi();
    }

    public void updateUi() {
        refreshUi();
    }

    public void applyUiState(int a, boolean b) {
        setLoadingProgress(a, b);
    }

    public void onLoadingChanged(int progress, boolean show) {
        setLoadingProgress(progress, show);
    }

    public void onProgressUpdate(int progress, boolean show) {
        setLoadingProgress(progress, show);
    }

    public void onRequestResult(int a, boolean b) {
        setLoadingProgress(a, b);
    }

    public void setProgressVisible(int progress, boolean show) {
        setLoadingProgress(progress, show);
    }

    public void showProgress() {
        setLoadingProgress(0, true);
    }

    public void hideProgress() {
        setLoadingProgress(100, false);
    }

    public void onErrorMessage(String title, String message) {
        showAlert(title, message);
    }

    public void onMessage(String title, String message) {
        showAlert(title, message);
    }

    public void onTwoStringResult(String a, String b) {
        showAlert(a, b);
    }

    public void sendInBackground(String a, String b) {
        showAlert(a, b);
    }

    public void sendMessage(String title, String message) {
        showAlert(title, message);
    }

    public void showError(String title, String message) {
        showAlert(title, message);
    }

    public void showErrorMessage(String title, String description) {
        showAlert(title, description);
    }

    public void onLayoutReady(CoordinatorLayout layout, String message) {
        showSnackbar(layout, message);
    }

    public void showErrorSnackbar(CoordinatorLayout layout, String message) {
        showSnackbar(layout, message);
    }

    public void showSnackbarWithAction(CoordinatorLayout layout, String message, Snackbar.Callback callback) {
        showSnackbarAction(layout, message, callback);
    }

    public void showSnackbarWithCallback(CoordinatorLayout layout, String message, Snackbar.Callback callback) {
        showSnackbarAction(layout, message, callback);
    }

    public void updateViews() {
        updateProgress(100, true);
    }

    public void setBusy(int progress, boolean busy) {
        updateState(progress, busy);
    }

    public void applyTheme() {
    }

    public void dismissDialog() {
    }

    public void loadData() {
    }

    public void onPageSelected(int position, boolean isFragment) {
    }

    public void onReady() {
    }

    public void onRetry() {
    }

    public void onSessionRefresh() {
    }

    public void onSyncComplete() {
    }

    public void openActivity() {
    }

    public void openMainScreen() {
    }

    public void openNextScreen() {
    }

    public void openSettings() {
    }

    public void setupViews() {
    }

    public void showDialog() {
    }

    public void showHelp() {
    }

    public void setStatusBarColor(int colorRes) {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }

    /**
     * A request whose success closes the screen with RESULT_OK, so that the list it came from
     * reloads; a failure is shown in the layout's snackbar.
     */
    public <T> ApiCallback<T> closingCallback(final CoordinatorLayout layout) {
        return loadingCallback(layout, body -> {
            setResult(RESULT_OK);
            finish();
        });
    }

    /** A request whose body goes to onLoaded; a failure is shown in the layout's snackbar. */
    public <T> ApiCallback<T> loadingCallback(final CoordinatorLayout layout, final app.camera.util.ConsumerCallback<T> onLoaded) {
        return new ApiCallback<T>() {
            @Override
            public void onFailure(ApiError error) {
                setLoadingProgress(100, true);
                showError(layout, LocaleManager.translate(error.getMessage()));
            }

            @Override
            public void onSuccess(Response<T> response) {
                setLoadingProgress(100, true);
                onLoaded.accept(response.body());
            }
        };
    }

    /** Loads the user of a new token and hands both on to onUserAuthenticated. */
    public static final class AuthCallback extends ApiCallback<OSSUser> {
        public final BaseActivity outer;
        public final OSSAuthResponse response;

        public AuthCallback(BaseActivity outer, OSSAuthResponse response) {
            this.outer = outer;
            this.response = response;
        }

        @Override
        public void onResult(Response<OSSUser> result) {
            SessionManager.getInstance().user = result.body();
            outer.onUserAuthenticated(response, result.body());
        }

        @Override
        public void onError(ApiError error) {
            outer.showAlert(LocaleManager.translate("Common.Error"), LocaleManager.translate(error.getMessage()));
        }
    }
}
