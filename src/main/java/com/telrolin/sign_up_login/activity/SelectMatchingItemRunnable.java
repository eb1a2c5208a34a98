/*
 * Refreshes a login screen's country list once countries have loaded, makes the country code field
 * clickable, and selects in the spinner the country whose ISO code matches the repository's locale
 * country, ignoring case. Nothing happens while the activity's adapter is null.
 */
package com.telrolin.sign_up_login.activity;

import android.widget.AdapterView;

import app.country.CountryRepository;

public final class SelectMatchingItemRunnable implements Runnable {

    public final AbstractLoginBaseActivity.CountryLoadHandler target;

    public SelectMatchingItemRunnable(AbstractLoginBaseActivity.CountryLoadHandler target) {
        super();
        this.target = target;
    }

    public final void run() {
        AbstractLoginBaseActivity.CountryLoadHandler handler = this.target;
        if (handler.activity.countryAdapter != null) {
            handler.activity.countryAdapter.notifyDataSetChanged();
            handler = this.target;
            handler.activity.countryCodeEdit.setClickable(true);
            handler = this.target;
            AdapterView spinner = handler.activity.countrySpinner;
            AbstractLoginBaseActivity activity = handler.activity;
            CountryRepository repository = handler.repository;
            String countryCode = repository.getLocaleCountryCode();
            int index;
            // Linear search where the first match wins; with countries [DE, FR] and locale code
            // "fr" the loop stops at index 1.
            for(index = 0; index < activity.countries.size(); ++index) {
                if(activity.countries.get(index).isoCode.compareToIgnoreCase(countryCode) == 0) {
                    break;
                }
            }

            // No matching country selects nothing
            if(index >= activity.countries.size()) {
                index = -1;
            }

            spinner.setSelection(index);
        }
    }
}
