/*
 * Lets the user set a new password from the options menu's Done item. The Saripaar validator
 * checks the field annotations, and success sends one of two requests. When usePasswordMethod is
 * false, the current and new passwords go to the password-update endpoint and
 * PasswordChangeCallback handles the reply. Otherwise a method payload carrying the new password
 * goes to the login-update endpoint and TypedRetrofitCallback type 0 handles it. Both paths start
 * progress at 0 and store the call in activeCall, and on success they may save the new password on
 * the activity before leaving through closeIfAdded.
 */
package app.di;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.notifications.BaseFragment;
import network.ApiCallback;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;

import java.util.List;

import retrofit2.Response;

public class PasswordChangeFragment extends BaseFragment
        implements Validator.ValidationListener {
    /** Kept across recreation under "fragmentIndex". */
    public int fragmentIndex;


    /**
     * Its validate() call from Done ends in either onValidationSucceeded or onValidationFailed
     * below.
     */
    public Validator validator;

    /**
     * Must be non-empty and at least 8 characters of any kind; a 7-character entry fails the
     * password rule.
     */
    @NotEmpty
    @Password(min = 8, scheme = Password.Scheme.ANY)
    public EditText newPasswordField;

    @ConfirmPassword
    @NotEmpty
    public EditText confirmPasswordField;

    /**
     * Still required to be non-empty when usePasswordMethod is set, although that request does not
     * send it.
     */
    @NotEmpty
    public EditText currentPasswordField;

    public final ApiClient2 apiClient = new ApiClient2();
    public CoordinatorLayout coordinatorLayout;
    // When set, a password-method request is sent instead of a password change
    public boolean usePasswordMethod = false;

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every item is reported as handled, including unknown ones.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                getFragmentManager().popBackStack();
                return true;
            case R.id.btn_done:
                // Sends nothing itself; a request starts only from onValidationSucceeded.
                validator.validate();
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The item may be absent from the menu, so the title is set only when it is found.
        MenuItem doneItem = menu.findItem(R.id.btn_done);
        if (doneItem != null) {
            doneItem.setTitle(LocaleManager.translate("Common.Save"));
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Only the first error is shown; the rest surface on later Done taps.
        ValidationError firstError = errors.get(0);
        View viewWithError = firstError.getView();
        String errorMessage = firstError.getCollatedErrorMessage(getActivity());
        // Text fields get an inline error; any other view falls back to a long toast.
        if (viewWithError instanceof EditText) {
            ((EditText) viewWithError).setError(errorMessage);
        } else {
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onValidationSucceeded() {
        AppUtils.hideKeyboard(getActivity());
        if (usePasswordMethod) {
            JsonObject reauthPayload = new JsonObject();
            // The payload carries only the method name and the new password; the current password
            // is not included.
            reauthPayload.addProperty("method", "password");
            reauthPayload.addProperty("password", newPasswordField.getText().toString());
            submitPasswordRequest(reauthPayload);
        } else {
            submitPasswordChange();
        }
    }


    public void closeIfAdded() {
        // Replies can arrive after the fragment has left its activity, and getFragmentManager
        // returns null for a detached fragment, so popping is skipped then.
        if (isAdded()) {
            getFragmentManager().popBackStack();
        }
    }


    private final class PasswordChangeCallback extends ApiCallback<Void> {
        private final PasswordChangeFragment fragment;

        /**
         * Ties the end of the flow to the confirmation snackbar: progress completes when it
         * appears, and the fragment closes when it is dismissed for any reason.
         */
        private final class PasswordSnackbarCallback extends Snackbar.Callback {
            private final PasswordChangeCallback callback;

            public PasswordSnackbarCallback(PasswordChangeCallback callback) {
                this.callback = callback;
            }

            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                callback.fragment.closeIfAdded();
            }

            @Override
            public void onShown(Snackbar transientBottomBar) {
                callback.fragment.updateProgress(100, true);
            }
        }

        PasswordChangeCallback(PasswordChangeFragment fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        public void onError(ApiError apiError) {
            // The API message is used as a translation key; the fragment stays open so the user
            // can try again.
            fragment.showError(fragment.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
            fragment.updateProgress(100, true);
        }

        @Override
        public void onSuccess(Response<Void> response) {
            // A detached fragment gets nothing, not even the end of progress.
            if (fragment.isAdded()) {
                // The password is stored on the activity only while the network is available; the
                // change itself has already succeeded.
                if (fragment.dataRepository.isNetworkAvailable(fragment.getContext())) {
                    ((BaseActivity) fragment.getActivity()).savePassword(fragment.newPasswordField.getText().toString());
                }
                String message = LocaleManager.translate(LocaleManager.translate("Profile.Settings.PasswordChange.Confirmation"));
                // The confirmation goes through the error snackbar helper, whose callback then
                // ends progress and closes the fragment.
                fragment.showErrorWithCallback(fragment.coordinatorLayout, message, new PasswordSnackbarCallback(this));
            }
        }
    }

    public void submitPasswordRequest(JsonObject payload) {
        updateProgress(0, true);

        // Stored in activeCall, which submitPasswordChange also writes, so only the latest request
        // stays referenced.
        activeCall = apiClient.getApi().updateUserLogin(SessionManager.getInstance().user.id, payload);
        activeCall.enqueue(new TypedRetrofitCallback(this, 0));

    }

    public void submitPasswordChange() {
        updateProgress(0, true);

        JsonObject passwordPayload = new JsonObject();
        // The server reads the current password under "password" and the new one under
        // "new_password".
        passwordPayload.addProperty("password", currentPasswordField.getText().toString());
        passwordPayload.addProperty("new_password", newPasswordField.getText().toString());
        activeCall = apiClient.getApi().updateUserPassword(SessionManager.getInstance().user.id, passwordPayload);
        activeCall.enqueue(new PasswordChangeCallback(this));

    }

}
