/*
 * Checks the country list behind phone-number entry. Each test loads a repository's countries,
 * then asks it to match a number's dial code or the device locale to a list index, which is used
 * to read the matched country. A malformed list line is tested directly on the Country
 * constructor.
 */
package app.country;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The country list of the phone login, and finding a number's country. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountryRepositoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The tests read countries as soon as this returns, so they rely on loading having finished by
     * then. A failed load ends the test through the thrown error.
     */
    private CountryRepository loaded() {
        CountryRepository repository = new CountryRepository(context);
        repository.loadCountries(new CountryLoadCallback<ArrayList<Country>>() {
            @Override
            public void onSuccess(ArrayList<Country> result) {
            }

            @Override
            public void onFailure() {
                throw new AssertionError("countries.dat not read");
            }
        });
        return repository;
    }

    @Test
    public void aNumberInInternationalFormFindsItsCountry() {
        CountryRepository repository = loaded();
        assertEquals("US", repository.countries.get(repository.findIndexByPhone("+12025550143")).isoCode);
        assertEquals("GB", repository.countries.get(repository.findIndexByPhone("+442079460958")).isoCode);
        assertEquals("+44", repository.countries.get(repository.findIndexByPhone("+442079460958")).dialCode);
    }

    @Test
    public void aNumberWithoutCountryCodeOrOfNoListedCountryFindsNone() {
        CountryRepository repository = loaded();
        // Without a leading plus and dial code no country matches. The second number's prefix
        // matches no listed entry. Both therefore give -1.
        assertEquals(-1, repository.findIndexByPhone("2025550143"));
        assertEquals(-1, repository.findIndexByPhone("+37060012345"));
    }

    @Test
    public void theDevicesCountryIsPreselected() {
        CountryRepository repository = loaded();
        // Expects US because the test environment's default locale is in the US.
        assertEquals("US", repository.getLocaleCountryCode());
        assertEquals("US", repository.countries.get(repository.findIndexOfLocaleCountry()).isoCode);
    }

    @Test(expected = NumberFormatException.class)
    public void aLineWithoutANumericDialCodeIsRejected() {
        // The third comma-separated field must parse as a number, and xx does not.
        new Country(0, context, "Nowhere,NW,xx");
    }
}
