package loading;

import app.country.Country;
import app.country.CountryRepository;
import app.profile.phone.ProfilePhoneFragment;

import com.telrolin.manager.SessionManager;

import java.util.ArrayList;

/**
 * Fills the phone screen's country list once assets/countries.dat is read, and selects the country
 * of the user's stored number (the device's country when the number matches none).
 */
public final class CountryLoadCallback implements app.country.CountryLoadCallback<ArrayList<Country>> {
    public final ProfilePhoneFragment fragment;
    public final CountryRepository repository;

    public CountryLoadCallback(ProfilePhoneFragment fragment, CountryRepository repository) {
        this.fragment = fragment;
        this.repository = repository;
    }

    @Override
    public void onSuccess(ArrayList<Country> result) {
        fragment.countries.clear();
        fragment.countries.addAll(result);
        String phone = SessionManager.getInstance().user != null ? SessionManager.getInstance().user.phone : null;
        int index = phone != null ? repository.findIndexByPhone(phone) : -1;
        fragment.selectCountry(index >= 0 ? index : repository.findIndexOfLocaleCountry());
        fragment.updateProgress(100, true);
    }

    @Override
    public void onFailure() {
        fragment.updateProgress(100, true);
    }
}
