/*
 * Copies the user's spinner choice into the fragment's region code, dial code and flag, reading
 * the country from the fragment's list by position.
 */
package app.profile.phone;

import android.view.View;
import android.widget.AdapterView;

import app.country.Country;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener
{
    public final PhoneVerificationFragment fragment;

    public SpinnerSelectionListener(final PhoneVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
    {
        // Events before spinnerTouched is set, such as the spinner's initial selection, are
        // ignored so they do not overwrite a country applied through selectCountry.
        if (fragment.spinnerTouched) {
            final Country country = fragment.countries.get(position);
            fragment.regionCode = country.isoCode;
            fragment.dialCode = country.dialCode;
            fragment.flagButton.setImageResource(country.flagResId);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {}
}
