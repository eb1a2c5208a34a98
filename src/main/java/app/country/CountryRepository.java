/*
 * Loads the country table from the countries.dat asset into a shared list and answers index
 * lookups against it, either by the device locale's region or by the region of a phone number.
 * Both lookups scan the countries list, so they return -1 until loadCountries has filled it.
 * Returned indices are positions in that list, which follow the order of lines in the asset.
 */
package app.country;


import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class CountryRepository {
    public final Context context;
    public final ArrayList<Country> countries = new ArrayList<>();

    public CountryRepository(Context context) {
        this.context = context;
    }

    public final String getLocaleCountryCode() {
        // From API 24 the first entry of the locale list is used; older releases read the single
        // locale field.
        if (Build.VERSION.SDK_INT >= 24) {
            return this.context
                    .getResources()
                    .getConfiguration()
                    .getLocales()
                    .get(0)
                    .getCountry();
        }

        return this.context
                .getResources()
                .getConfiguration()
                .locale
                .getCountry();
    }

    /**
     * Linear, case-insensitive scan over ISO codes; the first match wins, and -1 means nothing
     * matched.
     */
    public final int findIndexOfLocaleCountry() {
        String countryCode = this.getLocaleCountryCode();
        int i = 0;
        while (i < this.countries.size()) {

            if (this.countries.get(i).isoCode.compareToIgnoreCase(countryCode) == 0) {
                return i;
            } else {
                i++;
            }
        }
        return -1;
    }

    public final int findIndexByPhone(String phone) {

        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();

        try {

            // With a null default region, the number must be in international form, such as "+44
            // 20 7946 0000", or parse throws; that example resolves to region "GB" and then to the
            // first entry with that ISO code.
            String isoCode = phoneNumberUtil.getRegionCodeForNumber(phoneNumberUtil.parse(phone, null));
            if (isoCode == null){
                return -1;
            }

            for (int i =0; i< countries.size(); i++){
                if (isoCode.equalsIgnoreCase(countries.get(i).isoCode)){
                    return i;
                }
            }
        } catch (NumberParseException e) {
            System.err.println("NumberParseException was thrown: " + e.toString());
        }

        return -1;
    }



    /**
     * Builds one Country per line, using the zero-based line number as the flag index, and reports
     * the outcome synchronously on the calling thread. Entries are appended to the existing list,
     * which is not cleared first.
     */
    public final void loadCountries(CountryLoadCallback callback) {

        Context context = this.context;
        BufferedReader buffer;
        try {
            buffer = new BufferedReader(
                    new InputStreamReader(
                            context.getAssets().open("countries.dat"),
                            "UTF-8"));
        } catch (IOException ex) {
            callback.onFailure();
            return;
        }

        try {
            int index = 0;

            while (true) {
                String line = buffer.readLine();

                if (line == null) {
                    break;
                }
                this.countries.add(new Country(index, context, line));
                index++;
            }
        } catch (IOException ex) {
            // A read error reports failure, and entries parsed before it stay in the list.
            try {
                callback.onFailure();
            } finally {
                try {
                    buffer.close();
                } catch (IOException closeEx) {
                    callback.onFailure();
                }
            }
            return;
        } catch (Throwable throwable) {
            // Any other throwable, such as a malformed line making Country throw, closes the
            // reader and propagates to the caller without a callback.
            try {
                buffer.close();
            } catch (IOException closeEx) {
                callback.onFailure();
                return;
            }
            throw throwable;
        }

        try {
            buffer.close();
        } catch (IOException ex) {
            callback.onFailure();
            return;
        }

        // The callback receives the repository's own list, not a copy.
        callback.onSuccess(this.countries);
    }
}
