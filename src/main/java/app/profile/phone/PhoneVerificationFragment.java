/*
 * Lets the user enter a phone number for a chosen country and confirms it with the server in two
 * rounds. The save menu item validates the joined dial code and number, then sendPhoneUpdate posts
 * it without a PIN. A successful reply opens the PIN dialog, whose Send button posts the number
 * again with the PIN, and only that second success stores the number in preferences. regionCode,
 * dialCode and flagButton are shared state: selectCountry or the spinner listener sets them, and
 * every number that is built reads them.
 */
package app.profile.phone;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.gson.JsonObject;
import com.telrolin.R;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import network.ApiCallback;

import app.country.Country;
import app.country.CountryAdapter;
import app.notifications.BaseFragment;

import retrofit2.Response;

import java.util.ArrayList;

public class PhoneVerificationFragment extends BaseFragment {

    public Spinner countrySpinner;
    public ImageButton flagButton;
    public EditText phoneInput;
    public CoordinatorLayout rootLayout;
    public OSSCustomFontTextView titleView;

    /**
     * Backs the country adapter; selectCountry and the spinner listener index into it by position,
     * so it must be filled before either runs.
     */
    public final ArrayList<Country> countries = new ArrayList<>();
    public String regionCode;
    public String dialCode;

    public CountryAdapter adapter;
    public final ApiClient2 api = new ApiClient2();
    /**
     * Stays false until the user opens the country picker; the selection listener ignores events
     * while it is false.
     */
    public boolean spinnerTouched = false;

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item)
    {
        // Returns true for every item, including ones not handled here, so each selection counts
        // as consumed.
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home pops the top entry of the fragment back stack.
                getFragmentManager().popBackStack();
                break;
            case R.id.thisone:
                AppUtils.hideKeyboard(getActivity());
                // The error shows when the dial code is unknown, the input is empty or the
                // number fails validation; otherwise the number is sent.
                if (dialCode == null || phoneInput.getText().toString().length() == 0
                    || !AppUtils.isValidPhoneNumber(dialCode + phoneInput.getText().toString(), regionCode))
                {
                    phoneInput.setError(LocaleManager.translate("Errors.InvalidPhoneNumber"));
                }
                else
                {
                    // A null PIN marks the first round: the request carries only the phone, and a
                    // success opens the PIN dialog.
                    sendPhoneUpdate(AppUtils.formatPhoneNumber(dialCode + phoneInput.getText().toString(), regionCode), null);
                }
                break;
        }
        return true;
    }

    @Override
    public final void onPrepareOptionsMenu(final Menu menu)
    {
        // The item exists only when the menu was inflated with it, hence the null check; its title
        // is translated each time the menu is prepared.
        final MenuItem saveBtn = menu.findItem(R.id.thisone);
        if (saveBtn != null) {
            saveBtn.setTitle(LocaleManager.translate("Common.Save"));
        }
    }

    /**
     * Applies the country at position to the shared region code, dial code and flag, and does
     * nothing while the fragment is not added. The countries list must not be empty.
     */
    public void selectCountry(final int position) {
        if (isAdded()) {
            // Clamps negative positions to the first country, e.g. -1 selects index 0; positions
            // past the end are not clamped.
            int validPosition = position < 0 ? 0 : position;
            regionCode = countries.get(validPosition).isoCode;
            dialCode = countries.get(validPosition).dialCode;
            flagButton.setImageResource(countries.get(validPosition).flagResId);
        }
    }

    /**
     * Builds a new dialog on each call, so a retry after an invalid PIN shows a fresh, empty
     * input.
     */
    public final void showPinDialog() {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pin, null);
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        // params and builder refer to the same builder object, so settings made through either
        // apply to the one dialog.
        androidx.appcompat.app.AlertDialog.Builder params = builder;
        params.setView(dialogView);
        OSSCustomFontTextView message = (OSSCustomFontTextView) dialogView.findViewById(R.id.title);
        EditText input = (EditText) dialogView.findViewById(R.id.pin_input);
        input.setHint(LocaleManager.translate("Profile.AccountSettings.Phone.VerifyPlaceHolder"));
        message.setText(LocaleManager.translate("Profile.AccountSettings.Phone.VerifyMessage"));
        params.setTitle(LocaleManager.translate("Profile.AccountSettings.Phone.VerifyTitle"));
        // Send rebuilds the phone from the current dial code and input field rather than reusing
        // the number sent in the first round, and passes the typed PIN, which may be empty.
        builder.setPositiveButton(LocaleManager.translate("Common.Send"), (dialog, which) ->
                sendPhoneUpdate(AppUtils.formatPhoneNumber(dialCode + phoneInput.getText().toString(), regionCode), input.getText().toString()));
        // Cancel only closes the dialog; no request is sent and the stored phone is unchanged.
        builder.setNegativeButton(LocaleManager.translate("Common.Cancel"), (dialog, which) ->
                dialog.cancel());
        builder.create().show();
    }

    /**
     * Posts the phone, plus the PIN when one is given, to the user's phone endpoint through the
     * inherited activeCall. Without a logged-in user nothing is sent and no progress is shown.
     */
    public final void sendPhoneUpdate(final String phone, final String pin)
    {
        if (SessionManager.getInstance().user == null)
        {
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("phone", phone);
        // An empty PIN string is still sent; only null leaves the field out.
        if (pin != null) {
            json.addProperty("pin", pin);
        }

        // Progress starts at 0, and both callbacks set it to 100 before doing anything else.
        updateProgress(0, true);
        activeCall = api.getApi().updateUserPhone(SessionManager.getInstance().user.id, json);
        activeCall.enqueue(new ApiCallback<Void>() {
            @Override
            public void onSuccess(final Response<Void> httpResponse) {
                updateProgress(100, true);
                // First round: the server accepted the number, so the user is asked for the PIN.
                if (pin == null) {
                    showPinDialog();
                    return;
                }

                // getActivity() is read when the reply arrives, and the preference key comes from
                // its string resources.
                final Context activity = getActivity();
                final SharedPreferences.Editor editor = dataRepository.preferences.edit();
                editor.putString(activity.getString(R.string.preference_phone), phone);
                editor.apply();
                showError(rootLayout, LocaleManager.translate("Profile.Settings.PhoneChange.Confirmation"));
            }

            @Override
            public void onError(final ApiError error) {
                updateProgress(100, true);
                // An invalid PIN reopens the dialog for another try; any other message key is
                // translated and shown in rootLayout.
                if (error.getMessage().equals("errors.invalid_pin")) {
                    showPinDialog();
                    return;
                }
                showError(rootLayout, LocaleManager.translate(error.getMessage()));
            }
        });
    }
}
