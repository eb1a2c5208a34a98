/*
 * Edits the signed-in account's email. The save menu item runs Saripaar validation of the
 * annotated email field. On success the new address goes to the company endpoint when the session
 * holds a company, otherwise to the user endpoint. Each request sets progress to 0 at the start
 * and to 100 when it ends. A successful response also copies the address into the session, asks
 * the host BaseActivity to refresh its profile, shows a confirmation and pops the back stack.
 * Subclasses must assign emailField, coordinatorLayout and validator before the menu is used,
 * because the methods here read them without null checks.
 */
package app.di;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.notifications.BaseFragment;
import com.google.gson.JsonObject;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import network.ApiCallback;

import java.util.List;

import retrofit2.Response;

public class EmailEditFragment extends BaseFragment implements Validator.ValidationListener {
    public final ApiClient2 apiClient = new ApiClient2();
    public CoordinatorLayout coordinatorLayout;
    
    /**
     * The Validator reads these annotations: an empty value, or one that is not an email address,
     * fails and goes to onValidationFailed, so no request is sent.
     */
    @Email
    @NotEmpty
    public EditText emailField;
    
    public Validator validator;

    /**
     * Returns true for every item, handled or not, so each menu event is consumed here. The second
     * id is the same save item that onPrepareOptionsMenu retitles.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case 16908332: 
                getFragmentManager().popBackStack();
                break;
            case 2131363025: 
                // The outcome comes back through onValidationSucceeded or onValidationFailed
                // below; nothing is sent directly from here.
                validator.validate();
                break;
        }
        return true;
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        // The item may be absent from the inflated menu, hence the null check; when it is present,
        // its title is localized.
        MenuItem menuItemSave = menu.findItem(2131363025);
        if (menuItemSave != null) {
            String s = LocaleManager.translate("Common.Save");
            menuItemSave.setTitle(s);
        }
    }

    @Override
    public final void onValidationFailed(List<ValidationError> failedErrors) {
        // Only the first failure is shown: as an inline error if its view is an EditText,
        // otherwise as a long toast.
        ValidationError error = failedErrors.get(0);
        View view = error.getView();
        String errorMessage = error.getCollatedErrorMessage(getActivity());
        if (view instanceof EditText) {
            ((EditText) view).setError(errorMessage);
        } else
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onValidationSucceeded() {
        // A company in the session takes priority over a user; with neither, a successful
        // validation does nothing.
        if (SessionManager.getInstance().company != null)
            updateManagerEmail();
        else if (SessionManager.getInstance().user != null)
            updateEmployeeEmail();
    }

    public void updateManagerEmail() {
        if (SessionManager.getInstance().company != null) {
            updateProgress(0, true);
            JsonObject payload = new JsonObject();
            payload.addProperty("email", emailField.getText().toString());
            
            // The request targets the session company's id, with a JSON body whose single "email"
            // property holds the field text.
            activeCall = apiClient.getApi().updateCompanyEmail(SessionManager.getInstance().company.id, payload);
            activeCall.enqueue(new ApiCallback<Void>() {
                @Override
                public final void onFailure(ApiError apiError) {
                    // On failure the translated error is shown and progress ends, but the session
                    // and screen stay unchanged.
                    showError(coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
                    updateProgress(100, true);
                }
                
                @Override
                public final void onResponse(Response<Void> voidResponse) {
                    // A response that arrives after the fragment is detached is ignored, so
                    // getActivity() is never cast while it returns null.
                    if (!isAdded()) return;
                    // The session copy of the email is updated first; the host must be a
                    // BaseActivity for the cast on the next line.
                    SessionManager.getInstance().company.email = emailField.getText().toString();
                    ((BaseActivity) getActivity()).refreshCompanyProfile();
                    showError(coordinatorLayout, LocaleManager.translate("Profile.Settings.EmailChange.Confirmation"));
                    updateProgress(100, true);
                    finishIfAdded();
                }
            });
        }
    }

    public void updateEmployeeEmail() {
        if (SessionManager.getInstance().user != null) {
            updateProgress(0, true);
            JsonObject payload = new JsonObject();
            payload.addProperty("email", emailField.getText().toString());
            
            activeCall = apiClient.getApi().updateUserEmail(SessionManager.getInstance().user.id, payload);
            activeCall.enqueue(new ApiCallback<Void>() {
                @Override
                public final void onFailure(ApiError apiError) {
                    showError(coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
                    updateProgress(100, true);
                }
                
                @Override
                public final void onResponse(Response<Void> voidResponse) {
                    // Same flow as the company branch, using the session user and
                    // refreshEmployeeProfile.
                    if (isAdded()) {
                        SessionManager.getInstance().user.email = emailField.getText().toString();
                        ((BaseActivity) getActivity()).refreshEmployeeProfile();
                        showError(coordinatorLayout, LocaleManager.translate("Profile.Settings.EmailChange.Confirmation"));
                        updateProgress(100, true);
                        finishIfAdded();
                    }
                }
            });
        }
    }

    /**
     * Pops only while attached; this is the last step of a successful update.
     */
    public void finishIfAdded() {
        if (isAdded()) {
            getFragmentManager().popBackStack();
        }
    }
}
