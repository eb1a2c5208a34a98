/*
 * Handles editing the session user's first and last name. The save item only starts validation of
 * the two @NotEmpty inputs, and a successful validation sends both values in one PATCH. On a
 * successful response the session user is updated, the activity is told the session changed, a
 * confirmation is shown and the screen closes. On failure the server message is shown through the
 * translation table.
 */
package app.di;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import network.ApiCallback;
import app.notifications.BaseFragment;

import com.google.gson.JsonObject;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.List;

import retrofit2.Response;

public class NameSettingsFragment extends BaseFragment implements Validator.ValidationListener {
    /**
     * The validator created in NameFragment.onViewReady checks these fields, and an empty input
     * fails validation so no request is sent.
     */
    @NotEmpty
    public EditText firstNameInput;
    @NotEmpty
    public EditText lastNameInput;
    public OSSCustomFontTextView titleView;
    public OSSCustomFontTextView subtitleView;
    public CoordinatorLayout coordinatorLayout;

    public Validator validator;
    public final ApiClient2 api = new ApiClient2();

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != android.R.id.home) {
            // Save only starts validation, and the request itself is sent from
            // onValidationSucceeded. Home pops through getFragmentManager, and every item returns
            // true.
            if (itemId == 2131363025) {
                validator.validate();
            }
        } else {
            getFragmentManager().popBackStack();
        }
        return true;
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        MenuItem saveMenuItem = menu.findItem(2131363025);
        // The save item may be absent from the menu, so its title is set only when the item is
        // found.
        if (saveMenuItem != null) {
            saveMenuItem.setTitle(LocaleManager.translate("Common.Save"));
        }
    }

    @Override
    public final void onValidationFailed(List<ValidationError> errors) {
        // Only the first error is shown, even when both inputs are empty. An EditText gets an
        // inline error; any other view gets a long toast.
        ValidationError error = errors.get(0);

        View view = error.getView();
        String message = error.getCollatedErrorMessage(getActivity());

        if (view instanceof EditText) {
            ((EditText) view).setError(message);
        } else {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onValidationSucceeded() {
        if (SessionManager.getInstance().user != null) {
            submitName();
        }
    }

    public void submitName() {
        if (SessionManager.getInstance().user != null) {

            showProgressSpinner(0, true);

            JsonObject bodyData = new JsonObject();
            final String firstName = firstNameInput.getText().toString();
            final String lastName = lastNameInput.getText().toString();
            // The body always carries both keys, even when only one name changed.
            bodyData.addProperty("first_name", firstName);
            bodyData.addProperty("last_name", lastName);

            activeCall = api.getApi().patchUser(SessionManager.getInstance().user.id, bodyData);

            activeCall.enqueue(new ApiCallback<Void>() {
                @Override
                public final void onError(ApiError apiError) {
                    showError(coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
                    showProgressSpinner(100, true);
                }

                @Override
                public final void onSuccess(Response<Void> response) {
                    // The values that were sent are stored when the response arrives. For example, "Ana" and
                    // "Ruiz" give the name "Ana Ruiz".
                    SessionManager.getInstance().user.name = firstName + " " + lastName;
                    SessionManager.getInstance().user.first_name = firstName;
                    SessionManager.getInstance().user.last_name = lastName;

                    // The response can arrive after the fragment is detached, so the activity is
                    // notified only when there is one; the messages and closeIfAdded still run.
                    if (getActivity() != null) {
                        ((BaseActivity) getActivity()).notifySessionChanged();
                    }

                    showError(coordinatorLayout, LocaleManager.translate("Profile.Settings.NameChange.Confirmation"));
                    showProgressSpinner(100, true);
                    closeIfAdded();
                }
            });
        }
    }

    public void closeIfAdded() {
        // The fragment is popped only while attached, and unlike finishIfAdded on the language
        // screen, no activity result is set first.
        if (isAdded()) {
            getFragmentManager().popBackStack();
        }
    }

    /** The progress step under the name this screen's code calls it by. */
    public void showProgressSpinner(int progress, boolean show) {
        updateProgress(progress, show);
    }
}
