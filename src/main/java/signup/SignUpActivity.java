/*
 * Drives account creation on a sign-up screen. Annotated fields are checked by the Saripaar
 * validator, and a passed check opens the terms dialog with this activity as its agreementState.
 * submit(true) then starts either a form sign-up or a Facebook login. Both sign-up calls chain
 * into signIn on a 200 or 204 response. signIn stores the returned tokens and calls
 * navigateAfterLogin, which loads the user and opens the next screen. Each request is kept in
 * currentCall, so a new request replaces the reference to the previous one. facebookLoginPending
 * carries the chosen path from the button click to submit.
 */
package signup;

import util.DateUtils2;

import app.camera.util.Dispatcher;

import login.FacebookManager;

import network.ApiCallback;

import callbacks.ResultCallback;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.telrolin.manager.PreferenceStore;
import com.telrolin.sign_up_login.activity.SignUpBaseActivity;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.ServerDataManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthRequest;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSFormSignupRequest;
import com.telrolin.rest.model.OSSWorkerFacebookSignupRequest;
import com.telrolin.sign_up_login.activity.AddProfilePictureActivity_;
import com.telrolin.sign_up_login.activity.GetLocationActivity_;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import results.ActivityResult;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.model.misc.HelloResponse;

import retrofit2.Response;

import app.dialogs.TermsDialogFragment;

import auth.CallbackManager;

public class SignUpActivity extends SignUpBaseActivity implements Validator.ValidationListener, TextWatcher {
    public Validator validator;
    public final ApiClient2 apiProvider = new ApiClient2();
    public OSSAuthResponse authResponse;
    public CallbackManager callbackManager;
    public HelloResponse userInfo;
    /**
     * navigateAfterLogin compares this against the empty string to choose between the location
     * screen and the profile-picture screen.
     */
    public String facebookId = "";
    public String clientId;
    /**
     * TermsClickListener sets this before opening the terms dialog, and submit reads it to choose
     * Facebook login over the form; onPause and submit(false) reset it.
     */
    public boolean facebookLoginPending = false;
    /**
     * Validation rules: a well-formed email, non-empty first and last names, and a non-empty
     * password of at least eight characters in any scheme.
     */
    @Email
    public EditText emailField;

    @NotEmpty
    public EditText firstNameField;

    @NotEmpty
    public EditText lastNameField;

    @NotEmpty
    @Password(min = 8, scheme = Password.Scheme.ANY)
    public EditText passwordField;
    public OSSCustomFontTextView titleView;
    public Button submitButton;
    public CoordinatorLayout rootLayout;
    public Button backButton;

    /**
     * Sends the form fields together with clientId, the locale, the device zone ID cached in
     * DateUtils2 and the timeZone argument. On 200 or 204 it signs in with clientId and the same
     * password. Any other success code resets state and shows a generic snackbar, while error
     * callbacks go to showError.
     */
    public void signUpWithForm(String email, String password, String firstName, String lastName, String locale, String timeZone) {
        handleStateChange(0, true);
        // Caches the device zone on first use, so later requests reuse the same TimeZone instance.
        if (DateUtils2.cachedTimeZone == null) {
            DateUtils2.cachedTimeZone = TimeZone.getDefault();
        }
        currentCall = apiProvider.getApi().signUpWithForm(new OSSFormSignupRequest(email, password, firstName, lastName, clientId, locale, DateUtils2.cachedTimeZone.getID(), timeZone));
        currentCall.enqueue(new ApiCallback<Void>() {
            @Override
            public void onError(ApiError error) {
                showError(error);
            }

            @Override
            public void onSuccess(Response<Void> response) {
                if (response.code() == 204 || response.code() == 200) {
                    preferenceStore.setSelectedPosition(SignUpActivity.this, 201);
                    AppUtils.useAltPrefKey = false;
                    signIn(clientId, password);
                } else {
                    handleStateChange(100, true);
                    showSnackbar(rootLayout, "Something went wrong.");
                }
            }
        });
    }

    /**
     * Unlike the form path, this stores the selected position before the status check, so it is
     * set even for codes other than 200 and 204. On 200 or 204, sign-in uses facebookId and the
     * access token as credentials.
     */
    public void signUpWithFacebook(String accessToken, String facebookUserId) {
        handleStateChange(0, true);
        if (DateUtils2.cachedTimeZone == null) {
            DateUtils2.cachedTimeZone = TimeZone.getDefault();
        }
        currentCall = apiProvider.getApi().signUpWithFacebook(new OSSWorkerFacebookSignupRequest(accessToken, DateUtils2.cachedTimeZone.getID(), facebookUserId, this.clientId));
        currentCall.enqueue(new ApiCallback<Void>() {
            @Override
            public void onError(ApiError error) {
                showError(error);
            }

            @Override
            public void onSuccess(Response<Void> response) {
                preferenceStore.setSelectedPosition(SignUpActivity.this, 202);
                if (response.code() == 204 || response.code() == 200) {
                    signIn(facebookId, accessToken);
                } else {
                    handleStateChange(100, true);
                    showSnackbar(rootLayout, "Something went wrong.");
                }
            }
        });
    }

    /**
     * One message key, errors.private_beta_only, opens a dedicated screen, and every other key is
     * translated and shown in a snackbar. getMessage() is dereferenced, so the error must carry a
     * message.
     */
    public void showError(ApiError error) {
        handleStateChange(100, true);
        if (error.getMessage().equals("errors.private_beta_only")) {
            showPrivateBetaScreen();
        } else {
            showSnackbar(rootLayout, LocaleManager.translate(error.getMessage()));
        }
    }

    /**
     * Clears DateUtils2.cache, then logs in. On success it persists the whole auth response,
     * copies both tokens into the SessionManager singleton and continues to navigateAfterLogin. On
     * failure it shows the error and logs out of Facebook, for the form and Facebook flows alike.
     */
    public void signIn(String email, String password) {
        handleStateChange(0, true);
        DateUtils2.cache = null;
        currentCall = apiProvider.getApi().login(new OSSAuthRequest(email, password, clientId));
        currentCall.enqueue(new ApiCallback<OSSAuthResponse>() {
            @Override
            public void onError(ApiError error) {
                showError(error);
                boolean useAltPrefKey = AppUtils.useAltPrefKey;
                // Log out of Facebook
                FacebookManager facebookManager = FacebookManager.getInstance();
                facebookManager.logOut();
            }

            @Override
            public void onSuccess(Response<OSSAuthResponse> response) {
                AppUtils.useAltPrefKey = false;
                authResponse = response.body();
                PreferenceStore.saveAuthResponse(SignUpActivity.this, authResponse);
                SessionManager.getInstance().sessionToken = authResponse.access_token;
                SessionManager.getInstance().currentUrl = authResponse.refresh_token;
                navigateAfterLogin();
            }
        });
    }

    /**
     * Feature loading starts only after the user has loaded. Both next screens open with NEW_TASK
     * and CLEAR_TASK, which removes this activity and the rest of the sign-up stack. A negative
     * request code means no result comes back here.
     */
    public void navigateAfterLogin() {
        ServerDataManager.instance.loadUser(new ResultCallback<String>() {
            @Override
            public void onFailure(String translationKey) {
                showSnackbar(rootLayout, LocaleManager.translate(translationKey));
                handleStateChange(100, true);
            }

            @Override
            public void onSuccess(String message) {
                handleStateChange(100, true);
                ServerDataManager.instance.loadUserFeatures(new ActivityResult(6));
                if (facebookId != "") {
                    Intent intent = new Intent(SignUpActivity.this, GetLocationActivity_.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("isFacebookLogin", true);
                    startActivityForResult(intent, -1, null);
                } else {
                    Intent intent = new Intent(SignUpActivity.this, AddProfilePictureActivity_.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivityForResult(intent, -1, null);
                }
            }
        });
    }

    @Override
    public final void onValidationSucceeded() {
        showTermsDialog();
    }

    /**
     * Removes any dialog already shown under the same tag so only one terms dialog exists. It adds
     * the transaction to the back stack so Back dismisses the dialog, and hands this activity to
     * the dialog as agreementState.
     */
    public void showTermsDialog() {
        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("TERMS_CONDITION_DIALOG");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        TermsDialogFragment dialog = new TermsDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("DIALOG_LAYOUT", 2131558593);
        dialog.setArguments(bundle);
        dialog.agreementState = this;
        dialog.show(ft, "TERMS_CONDITION_DIALOG");
    }

    /**
     * Each failing view gets its collated message: an EditText shows it inline as its error, and
     * any other view falls back to a long toast.
     */
    @Override
    public final void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    /**
     * Reads all four fields on every change, whichever one fired, and enables submit only while
     * none of them is empty.
     */
    @Override
    public final void onTextChanged(CharSequence txt, int start, int before, int itemsAfter) {
        if (emailField.getText().length() > 0 && firstNameField.getText().length() != 0 && lastNameField.getText().length() != 0 && passwordField.getText().length() != 0) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Drops a pending Facebook choice when the screen leaves the foreground, so a later submit
        // takes the form path unless the Facebook button is pressed again.
        facebookLoginPending = false;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // callbackManager is assigned only in submit's Facebook branch.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void afterTextChanged(Editable editable) {

    }

    /**
     * With true, a pending Facebook choice creates a fresh callback manager, requests the email
     * permission and starts the Facebook login, with the Dispatcher receiving the outcome;
     * otherwise the form is sent. With false, only the pending choice is cleared.
     */
    public final void submit(boolean loadingIsTrue) {
        if (loadingIsTrue) {
            if (facebookLoginPending) {
                callbackManager = new CallbackManager();
                FacebookManager.checkPermissions(Arrays.asList("email"));
                FacebookManager.getInstance().logIn(new FacebookManager.ActivityStarter(this), FacebookManager.getInstance().createLoginRequest(Arrays.asList("email")));
                FacebookManager.getInstance().registerCallback(callbackManager, new Dispatcher(this, 17));
            } else {
                // userInfo must already be set, since its timeZone is read here.
                signUpWithForm(emailField.getText().toString(), passwordField.getText().toString(), firstNameField.getText().toString(), lastNameField.getText().toString(), Locale.getDefault().toString(), userInfo.timeZone);
            }
        } else {
            facebookLoginPending = false;
        }
    }
}
