/*
 * Concrete phone-editing screen built on the parent's verification flow. onCreate installs this
 * fragment's MultiTypeHandler as the current binder while it registers and creates, and
 * onViewCreated notifies that handler with the fragment itself. onViewReady looks up the views
 * through the given ViewFinder, shows the user's stored number in national form and starts loading
 * countries on a background task. Progress, errors and country selection are overridden to post to
 * the main thread, so background work can call them; view references live from onCreateView until
 * onDestroyView.
 */
package app.profile.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.country.CountryAdapter;
import app.country.CountryRepository;
import app.di.MultiTypeHandler;

import com.telrolin.R;
import com.telrolin.activity.profile.AccountSettingsBaseActivity;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;

import threading.MainThreadExecutor;
import threading.TaskRunner;

import loading.CountryLoadCallback;

import com.google.i18n.phonenumbers.Phonenumber;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.NumberParseException;

import java.util.Locale;

public final class ProfilePhoneFragment extends PhoneVerificationFragment implements ViewFinder, ViewReadyListener
{
    public View rootView;
    public final MultiTypeHandler lifecycle = new MultiTypeHandler(13);

    @Override
    public final void onViewReady(ViewFinder finder)
    {
        titleView = finder.findViewById2(R.id.title);
        countrySpinner = finder.findViewById2(R.id.country_spinner);
        flagButton = finder.findViewById2(R.id.flag_button);
        phoneInput = finder.findViewById2(R.id.phone_input);
        rootLayout = finder.findViewById2(R.id.root_layout);

        if (flagButton != null)
        {
            // The flag button opens the spinner's picker and sets spinnerTouched, which lets the
            // selection listener start applying choices.
            flagButton.setOnClickListener(v ->
            {
                spinnerTouched = true;
                countrySpinner.performClick();
            });
        }
        setHasOptionsMenu(true);

        // Without a logged-in user the views are bound but left without text, and countries are
        // not loaded.
        if (SessionManager.getInstance().user == null)
        {
            return;
        }

        ((AccountSettingsBaseActivity) getActivity()).setTitle(LocaleManager.translate("Profile.AccountSettings.Phone.EditTitle"));
        titleView.setText(LocaleManager.translate("Profile.AccountSettings.Phone.Verification"));
        phoneInput.setHint(LocaleManager.translate("Common.Mobile"));
        final TextView phoneView = phoneInput;
        String phoneStr = SessionManager.getInstance().user.phone;
        boolean enabled = AppUtils.enabled;
        final PhoneNumberUtil parser = PhoneNumberUtil.getInstance();
        try
        {
            // With a null default region only numbers in international form parse; others throw
            // and are shown as stored.
            final Phonenumber.PhoneNumber parsed = parser.parse(phoneStr, null);
            // Rebuilds the national number as text and restores the leading zeros that the numeric
            // national number drops; e.g. national number 612345678 with one leading zero gives
            // 0612345678.
            final int leadingZeroCount = parsed.getNumberOfLeadingZeros();
            String zeros = "";
            for (int i = 0; i < leadingZeroCount; i++)
            {
                zeros = zeros + "0";
            }
            // Locale.ROOT keeps the digits ASCII whatever the device locale.
            phoneStr = zeros + String.format(Locale.ROOT, "%d", Long.valueOf(parsed.getNationalNumber()));
        }
        catch (final NumberParseException e)
        {
            // A number that cannot be parsed is shown as stored.
        }
        phoneView.setText(phoneStr);
        flagButton.setEnabled(false);
        adapter = new CountryAdapter(getActivity(), countries);
        countrySpinner.setAdapter(adapter);
        // The listener writes into this fragment's shared country fields, but only once
        // spinnerTouched is set.
        countrySpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
        loadCountries();
        // Rebuilds the options menu so that onPrepareOptionsMenu sets the translated Save title.
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public final <T extends View> T findViewById2(int id)
    {
        // Returns null before the view is created or after it is destroyed, so callers must handle
        // null.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public final void updateProgress(final int progress, final boolean imm)
    {
        // Posts to the main thread so background tasks can report progress; the imm argument is
        // dropped and true is always passed.
        MainThreadExecutor.post((Runnable) () -> super.updateProgress(progress, true));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // The previous binder is saved and restored after super.onCreate, so lifecycle is the
        // current binder only during registration and creation.
        final MultiTypeHandler old = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = lifecycle;
        MultiTypeHandler.registerListener(this);
        if (savedInstanceState != null) {
            // Restores requestCode from the key written in onSaveInstanceState.
            requestCode = savedInstanceState.getInt("fragmentIndex");
        }
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = old;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuI)
    {
        menuI.inflate(R.menu.menu_profile, menu);
        super.onCreateOptionsMenu(menu, menuI);
    }

    @Override
    public final View onCreateView(final LayoutInflater li, final ViewGroup container, final Bundle savedInstanceState)
    {
        // Keeps a view from the parent when it supplies one; otherwise inflates the phone layout
        // without attaching it, since the fragment manager attaches the returned view.
        rootView = super.onCreateView(li, container, savedInstanceState);
        if (rootView == null)
        {
            rootView = li.inflate(R.layout.fragment_profile_phone, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();

        // Drops the view references with the view hierarchy; findViewById2 returns null until
        // onCreateView runs again.
        rootView = null;
        titleView = null;
        countrySpinner = null;
        flagButton = null;
        phoneInput = null;
        rootLayout = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("fragmentIndex", requestCode);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedeInstanceState)
    {
        super.onViewCreated(view, savedeInstanceState);
        // Hands this fragment, a ViewFinder over rootView, to the lifecycle handler's listeners
        // once the view exists.
        lifecycle.notifyListeners(this);
    }

    @Override
    public final void showError(final CoordinatorLayout rootLayout, final String errorMessage)
    {
        // Posted to the main thread so that callers on background threads can show errors.
        MainThreadExecutor.post((Runnable) () -> super.showError(rootLayout, errorMessage));
    }

    @Override
    public final void selectCountry(final int position) {
        // Posting lets a background caller select a country; the parent still skips the update if
        // the fragment is no longer added when the post runs.
        MainThreadExecutor.post((Runnable) () -> super.selectCountry(position));
    }

    public final void loadCountries()
    {
        // Runs on TaskRunner: it sets progress to 0 and gives the CountryLoadCallback this
        // fragment and the repository.
        TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public final void execute()
            {
                try
                {
                    updateProgress(0, true);
                    final CountryRepository repository = new CountryRepository(getActivity());
                    repository.loadCountries(new CountryLoadCallback(ProfilePhoneFragment.this, repository));
                }
                catch (final Throwable th)
                {
                    // Any failure is handed to the default uncaught exception handler for the
                    // current thread instead of escaping the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }
}
