/*
 * Runs the phone-number step of login. init sets the translated texts, links the country spinner
 * to regionCode and dialCode, and starts loading the countries; CountryLoadHandler then fills the
 * list and the adapter. submitPhone joins dialCode with the typed digits, checks and formats the
 * number for regionCode, and posts the request. On success it opens SMSCodeActivity_ with the
 * formatted number. Errors appear as messages in coordinatorLayout through showError.
 */
package com.telrolin.sign_up_login.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.country.Country;
import app.country.CountryAdapter;
import app.country.CountryLoadCallback;
import app.country.CountryRepository;
import app.model.misc.EmailRequest;
import app.model.misc.HelloResponse;

import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;

import java.util.ArrayList;

import network.ApiCallback;
import retrofit2.Response;

/**
 * Mobile-number entry of the login: a country picker filled from assets/countries.dat, then the
 * number. A valid number is sent to POST /v2/hello, which texts a security code, and the code
 * screen opens.
 */
public class AbstractLoginBaseActivity extends SignUpBaseActivity {
    public OSSCustomFontTextView titleText;
    public OSSCustomFontTextView subtitleText;
    public Spinner countrySpinner;
    public EditText countryCodeEdit;
    public EditText phoneEdit;
    public Button clearButton;
    public CoordinatorLayout coordinatorLayout;

    /**
     * Shared with CountryLoadHandler, which replaces its contents. The spinner's position indexes
     * this list, so it must stay in step with the adapter built from it.
     */
    public final ArrayList<Country> countries = new ArrayList<>();
    public CountryAdapter countryAdapter;
    public String regionCode;
    public String dialCode;

    @Override
    public void showError(String error) {
        showMessage(coordinatorLayout, error);
    }

    public final void init() {
        titleText.setText(LocaleManager.translate("Welcome.EnterMobileNumber"));
        subtitleText.setText(LocaleManager.translate("Welcome.EnterMobileNumber.Info"));
        clearButton.setText(LocaleManager.translate("Common.Next").toUpperCase());
        // The code field is filled from the selected country in onItemSelected below.
        countryCodeEdit.setClickable(false);
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Sets the three values used by submitPhone: the region for validation and
                // formatting, and the dial code that is prefixed to the digits.
                Country country = countries.get(position);
                regionCode = country.isoCode;
                dialCode = country.dialCode;
                countryCodeEdit.setText(country.dialCode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        CountryRepository repository = new CountryRepository(this);
        repository.loadCountries(new CountryLoadHandler(this, repository));
    }

    /** Checks the number against the chosen country, then asks the server to text a code. */
    public void submitPhone() {
        AppUtils.hideKeyboard(this);
        // The parts are joined with no separator, so "1" and "5550100" give "15550100". A missing
        // dialCode counts as empty.
        String number = (dialCode == null ? "" : dialCode) + phoneEdit.getText().toString();
        // An empty field is rejected without calling the validator. Otherwise the whole joined
        // number is checked against regionCode.
        if (phoneEdit.getText().length() == 0 || !AppUtils.isValidPhoneNumber(number, regionCode)) {
            phoneEdit.setError(LocaleManager.translate("Errors.InvalidPhoneNumber"));
            return;
        }
        // The formatted number is both what the server receives and what the code screen gets as
        // its "phoneNumber" extra.
        String phoneNumber = AppUtils.formatPhoneNumber(number, regionCode);
        EmailRequest request = new EmailRequest();
        request.clientId = "YOUR_CLIENT_ID";
        request.clientSecret = "YOUR_CLIENT_SECRET";
        request.phoneNumber = phoneNumber;
        // The call with (0, true) is matched by (100, false) in each callback.
        selectIndexFlagged(0, true);
        api.getApi().sendHello(request).enqueue(new ApiCallback<HelloResponse>() {
            @Override
            public void onSuccess(Response<HelloResponse> response) {
                selectIndexFlagged(100, false);
                Intent intent = new Intent(AbstractLoginBaseActivity.this, SMSCodeActivity_.class);
                intent.putExtra("phoneNumber", phoneNumber);
                // A negative request code starts the activity the same way startActivity does, so
                // no result comes back to this screen.
                startActivityForResult(intent, -1, null);
            }

            @Override
            public void onError(ApiError error) {
                selectIndexFlagged(100, false);
                // The message is the server's error key or the offline key, translated before it
                // is shown.
                showError(LocaleManager.translate(error.getMessage()));
            }
        });
    }

    /** Fills the spinner once the countries are read, and selects the device's country. */
    public static final class CountryLoadHandler implements CountryLoadCallback<ArrayList<Country>> {
        public final AbstractLoginBaseActivity activity;
        public final CountryRepository repository;

        public CountryLoadHandler(AbstractLoginBaseActivity activity, CountryRepository repository) {
            this.activity = activity;
            this.repository = repository;
        }

        @Override
        public void onSuccess(ArrayList<Country> result) {
            // The list is cleared before the add, so loading again does not duplicate countries.
            activity.countries.clear();
            activity.countries.addAll(result);
            activity.countryAdapter = new CountryAdapter(activity, activity.countries);
            activity.countrySpinner.setAdapter(activity.countryAdapter);
            // The matching country is selected only after the adapter is set, so the list it picks
            // from is already filled.
            activity.runOnUiThread(new SelectMatchingItemRunnable(this));
        }

        @Override
        public void onFailure() {
            // On failure the spinner stays empty and dialCode stays null, so submitPhone checks
            // the typed digits alone against a null regionCode.
            Log.e("OSS", "countries.dat could not be read");
        }
    }
}
