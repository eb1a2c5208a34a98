package com.telrolin.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.telrolin.R;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.PreferenceStore;
import com.telrolin.manager.ServerDataManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.sign_up_login.activity.InstallStatus;
import com.telrolin.sign_up_login.activity.OSSLandingActivity;

import java.io.IOException;
import java.util.Locale;

import app.camera.util.Dispatcher;
import app.dialogs.UpdateDialogFragment;
import callbacks.ResultCallback;

/**
 * The launcher. It points the app at the servers chosen in the settings, loads the texts, then
 * global.json (version gate, kept a day), and restores the stored session into the worker or
 * manager home, or opens the landing screen when there is none.
 */
public class SplashActivity extends BaseActivity implements UpdateDialogListener.Owner {
    /** Set from the intent extra employerSignupLogin: finish the login stored by the web sign-up. */
    public boolean isLoaded;
    public PreferenceStore preferencesManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferencesManager = preferenceStore;
        SharedPreferences preferences = preferenceStore.preferences;
        String editedBaseUrl = preferences.getString("BASE_URL_EDIT_TEXT_PREFERENCE", null);
        SessionManager.baseUrl = editedBaseUrl == null || editedBaseUrl.trim().length() == 0
                ? preferences.getString("BASE_URL", SessionManager.baseUrl) : editedBaseUrl;
        SessionManager.globalResourcesUrl = preferences.getString("GLOBAL_JSON_URL", SessionManager.globalResourcesUrl);
        LocaleManager.localesUrl = preferences.getString("LOCALES_URL", LocaleManager.localesUrl);
        updateLanguage();
    }

    /** Loads the texts for the device language, then global.json. */
    public void updateLanguage() {
        try {
            LocaleManager.getInstance(getApplicationContext()).loadLanguage(LocaleManager.languageIdFor(Locale.getDefault().toLanguageTag()), new ResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    loadGlobalResources();
                }

                @Override
                public void onError(String error) {
                    loadGlobalResources();
                }
            });
        } catch (IOException e) {
            loadGlobalResources();
        }
    }

    public void loadGlobalResources() {
        // Dispatcher hears the outcome as a ResultCallback: the JSON goes to onLoaded, an error to onResult.
        ServerDataManager.instance.refreshIfExpired(getApplicationContext(), new Dispatcher(this, 7));
    }

    /** The stored session of the stored mode, or the landing screen when there is none. */
    public void restoreSession() {
        SharedPreferences preferences = preferenceStore.preferences;
        AppUtils.useAltPrefKey = preferences.getBoolean(getString(R.string.TERMS_ACCEPTED), false);
        String token = preferences.getString(getString(AppUtils.useAltPrefKey ? R.string.SESSION_TOKEN2 : R.string.SESSION_TOKEN3), null);
        String saved = preferences.getString(getString(AppUtils.useAltPrefKey ? R.string.SAVED_USER_RESPONSE : R.string.SAVED_RESPONSE), null);
        if (token == null && saved != null) {
            token = new Gson().fromJson(saved, OSSAuthResponse.class).access_token;
        }
        if (token == null) {
            openLoginOrLanding();
            return;
        }
        SessionManager.getInstance().sessionToken = token;
        SessionManager.getInstance().company = AppUtils.useAltPrefKey ? preferenceStore.getCompany(this) : null;
        loadUserProfile();
    }

    /**
     * Loads the session's user (and for a manager session without a stored company, the
     * company), then opens the home of the session's mode.
     */
    public void loadUserProfile() {
        final ResultCallback<String> openHome = new ResultCallback<String>() {
            boolean companyLoaded;

            @Override
            public void onSuccess(String result) {
                if (!AppUtils.useAltPrefKey) {
                    openWorkerActivity();
                } else if (SessionManager.getInstance().company == null) {
                    companyLoaded = true;
                    ServerDataManager.loadCompany(this);
                } else {
                    if (companyLoaded) {
                        // A company loaded here is kept as openCompany keeps a chosen one.
                        preferenceStore.saveCompany(SplashActivity.this, SessionManager.getInstance().company);
                    }
                    openEmployerActivity();
                }
            }

            @Override
            public void onError(String error) {
                showErrorSnackbar(LocaleManager.translate(error));
                openLoginOrLanding();
            }
        };
        ServerDataManager.loadUser(openHome);
    }

    /** The login that the web sign-up stored: its token becomes the session's. */
    public void finishLogin(OSSAuthResponse response) {
        SessionManager.getInstance().sessionToken = response.access_token;
        SessionManager.getInstance().currentUrl = response.refresh_token;
        preferenceStore.saveAccessToken(this, response.access_token);
        loadUserProfile();
    }

    /** A short link that opened the app: the app starts as it does from the launcher. */
    public void resolveShortLink(Intent intent, String link) {
        restoreSession();
    }

    public void openLoginOrLanding() {
        Intent intent = new Intent(this, OSSLandingActivity.class);
        intent.putExtra("app_install_status", InstallStatus.APP_INTRO);
        startHome(intent);
    }

    public void openWorkerActivity() {
        SessionManager.dataLoaded = true;
        // A tapped push's extras, which the home handed on when it had no session, go back to it.
        startHome(new Intent(this, OSSUserActivity_.class).putExtras(getIntent()));
    }

    public void openEmployerActivity() {
        startHome(new Intent(this, OSSEmployerActivity_.class));
    }

    private void startHome(Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void showErrorSnackbar(String message) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    /** An update is needed: the dialog offers the store, and for a minor update "remind later" (onRemindLater). */
    public void showUpdateDialog(final EmployerHost.UpdateStatus status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UpdateDialogFragment dialog = new UpdateDialogFragment();
                Bundle arguments = new Bundle();
                arguments.putSerializable(getString(R.string.bundle_version_update), status);
                dialog.setArguments(arguments);
                dialog.setCancelable(false);
                dialog.listener = new UpdateDialogListener(SplashActivity.this);
                dialog.show(getSupportFragmentManager(), "update");
            }
        });
    }

    /** "Remind later": the start goes on as with an app that is up to date. */
    @Override
    public void onRemindLater() {
        if (isLoaded) {
            finishLogin(new Gson().fromJson(preferencesManager.preferences.getString(getString(2131886082), null), OSSAuthResponse.class));
        } else {
            restoreSession();
        }
    }
}
