/*
 * Reacts to a country chosen in the form's spinner. It copies that country's dial code into the
 * phone field, moves the cursor to the end, shows the country's flag and records its ISO code on
 * the form.
 */
package contacts;

import android.view.View;
import android.widget.AdapterView;

import app.country.Country;

public final class CountrySpinnerListener implements AdapterView.OnItemSelectedListener
{
    public CountrySpinnerListener(ReferContactFormBase country)
    {
        this.country = country;
    }

    /** @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(AdapterView, View, int, long) */
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        ReferContactFormBase country = this.country;
        // The spinner position is used directly as an index into the form's countries list, so the
        // spinner's adapter must be built over that same list in the same order.
        Country countryFromList = country.countries.get(position);

        country.phoneField.setText(countryFromList.dialCode);
        country.phoneField.setSelection(country.phoneField.getText().length());
        country.flagImage.setImageResource(countryFromList.flagResId);
        country.selectedCountryCode = countryFromList.isoCode;
    }

    /** @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(AdapterView) */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {}

    public final ReferContactFormBase country;
}
