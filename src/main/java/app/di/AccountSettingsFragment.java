/*
 * A settings screen that shows the session user's contact details, language, timezone, start day
 * of week and login method, and sends edits of them to the server. Each update shows progress,
 * stores its request in activeCall and enqueues a callback class that gets the fragment and the
 * new value. loadLocale, which retry also runs, reloads the user, then either reloads the language
 * resources or calls loadTimezones. The timezone response fills the timezone arrays and calls
 * refreshProfileViews, which rewrites the labels, picks rows by AppUtils.useAltPrefKey and wires
 * the fingerprint toggle. bindAccountViews must run before any of these, since they write to the
 * bound view fields.
 */
package app.di;

import android.content.Intent;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.notifications.BaseFragment;

import callbacks.ResultCallback;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.ServerDataManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import device.DeviceUtils;
import app.binding.ViewFinder;
import com.telrolin.R;
import network.ApiCallback;
import auth.CallbackManager;
import app.camera.util.FragmentTransactions;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

import retrofit2.Response;

public class AccountSettingsFragment extends BaseFragment {

    public static final int DEFAULT_VALUE = 0;

    public OSSCustomFontTextView passwordValue;
    public OSSCustomFontTextView localeValue;
    public OSSCustomFontTextView contactHeader;
    public OSSCustomFontTextView securityHeader;
    public OSSCustomFontTextView regionHeader;
    public OSSCustomFontTextView profileNameText;
    public OSSCustomFontTextView loginMethodValue;
    public RelativeLayout localeRow;
    public RelativeLayout passwordRow;
    public RelativeLayout fingerprintRow;
    public RelativeLayout emailRow;
    public RelativeLayout phoneRow;
    public RelativeLayout startDayRow;
    public RelativeLayout timezoneRow;
    public RelativeLayout securityRow;
    public RelativeLayout contactRow;
    public LinearLayout accountSection;
    public ToggleButton fingerprintToggle;
    /**
     * timezoneNames and timezoneIds are parallel arrays filled by loadTimezones, so slot i of one
     * holds the display name for the id in slot i of the other.
     */
    public String[] timezoneNames;
    public String[] timezoneIds;
    /**
     * The raw list from the timezone response; findTimezoneIndex searches it, and it stays null
     * until the first response arrives.
     */
    public JsonArray timezoneArray;
    /**
     * Gets every activity result that onActivityResult forwards, so it has to be set before a
     * result can arrive.
     */
    public CallbackManager resultDispatcher;
    public OSSCustomFontTextView emailLabel;
    public OSSCustomFontTextView nameLabel;
    public OSSCustomFontTextView phoneLabel;
    public OSSCustomFontTextView passwordLabel;
    public OSSCustomFontTextView fingerprintLabel;
    public OSSCustomFontTextView languageLabel;
    public OSSCustomFontTextView timezoneLabel;
    public OSSCustomFontTextView startDayLabel;
    public OSSCustomFontTextView loginMethodLabel;
    public OSSCustomFontTextView emailValue;
    public OSSCustomFontTextView nameValue;
    public OSSCustomFontTextView phoneValue;
    public OSSCustomFontTextView startDayValue;
    public OSSCustomFontTextView timezoneValue;

    /**
     * Created once per fragment; every update and the timezone list go through its getApi().
     */
    public final ApiClient2 apiService;
    /**
     * Seven slots, read in refreshProfileViews at start_day_of_week - 1, so day 1 reads slot 0 and
     * day 7 reads slot 6.
     */
    public final String[] dayNames;
    /**
     * Starts at 201; refreshLoginMethod overwrites it from dataRepository, and only 201 and 202
     * change which rows show.
     */
    public int loginMethod;
    /**
     * Translated once in the constructor, so these names keep the language that was active when
     * the fragment was created.
     */
    public final String[] loginMethodNames;

    public AccountSettingsFragment() {
        this.apiService = new ApiClient2();
        this.dayNames = new String[7];
        this.loginMethod = 201;
        this.loginMethodNames = new String[]{LocaleManager.translate("Facebook"), LocaleManager.translate("Common.Password")};
    }

    /**
     * Writes the start day to the session's company record through updateCompany, unlike
     * updateStartDayOfWeek, which writes it to the user.
     */
    public void setStartDayOfWeek(int dayOfWeek) {
        showProgress(0, true);
        JsonObject body = new JsonObject();
        body.addProperty("start_day_of_week", dayOfWeek);
        activeCall = apiService.getApi().updateCompany(SessionManager.getInstance().company.id, body);
        activeCall.enqueue(new StartDayOfWeekCallback(this, dayOfWeek));
    }

    /**
     * Company counterpart of updateTimezone; DispatchCallback receives 0, the fragment and the new
     * timezone.
     */
    public void setTimezone(String timezone) {
        showProgress(0, true);
        JsonObject body = new JsonObject();
        body.addProperty("timezone", timezone);
        activeCall = apiService.getApi().updateCompany(SessionManager.getInstance().company.id, body);
        activeCall.enqueue(new DispatchCallback(0, this, timezone));
    }

    /**
     * Patches the session user with a body the caller builds, so any fields the caller sets are
     * sent unchanged.
     */
    public void updateAccount(JsonObject body) {
        showProgress(0, true);
        activeCall = apiService.getApi().patchUser(SessionManager.getInstance().user.id, body);
        activeCall.enqueue(new UpdateUserCallback(this));
    }

    public void updateStartDayOfWeek(int dayOfWeek) {
        showProgress(0, true);
        JsonObject body = new JsonObject();
        body.addProperty("start_day_of_week", dayOfWeek);
        activeCall = apiService.getApi().patchUser(SessionManager.getInstance().user.id, body);
        // MultiApiCallback receives the day and 0 along with the fragment.
        activeCall.enqueue(new MultiApiCallback(dayOfWeek, 0, this));
    }

    public void updateTimezone(String timezone) {
        showProgress(0, true);
        JsonObject body = new JsonObject();
        body.addProperty("timezone", timezone);
        activeCall = apiService.getApi().patchUser(SessionManager.getInstance().user.id, body);
        // The callback is named in full because the imported network.ApiCallback has the same
        // simple name.
        activeCall.enqueue(new app.di.ApiCallback(this, timezone, 0));
    }

    /**
     * This does not call the REST client; it logs in through ServerDataManager with the login and
     * the new password, and LoginMethodCallback stops the progress and reports the result.
     */
    public void changePassword(String login, String password) {
        showProgress(0, true);
        LoginMethodCallback callback = new LoginMethodCallback(this, password);
        ServerDataManager.login(callback, login, password);
    }

    @Override
    public final void retry() {
        // Starts the whole reload again: the user, then either the language or the timezones.
        loadLocale();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The superclass runs first, then the dispatcher gets the same request code, result code
        // and intent.
        this.resultDispatcher.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the home button acts, yet true is returned for every item, so no menu item is
        // passed on to other handlers.
        if (menuItem.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        }
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so a login method changed while the screen was hidden shows when
        // it returns.
        refreshLoginMethod();
    }

    /**
     * On success it passes 100 and true to showProgress and then starts loadTimezones. On error it
     * shows the translated message, and the timezones are not requested.
     */
    public void fetchTimezoneList() {
        ServerDataManager.loadIndustries(new ResultCallback() {
            @Override
            public final void onSuccess(Serializable serializable) {
                String result = (String) serializable;
                AccountSettingsFragment fragment = AccountSettingsFragment.this;
                fragment.showProgress(100, true);
                fragment.loadTimezones();
            }

            @Override
            public final void onError(String error) {
                AccountSettingsFragment fragment = AccountSettingsFragment.this;
                fragment.showError(fragment.rootLayout, LocaleManager.translate(error));
                fragment.showProgress(100, true);
            }
        });
    }

    /**
     * First step of a chain: loadSkillSets, then fetchTimezoneList's loadIndustries, then
     * loadTimezones. A failure at either of the first two steps shows its message and ends the
     * chain.
     */
    public void fetchLocaleThenTimezones() {
        ServerDataManager.loadSkillSets(new ResultCallback() {
            @Override
            public final void onSuccess(Serializable serializable) {
                String result = (String) serializable;
                AccountSettingsFragment.this.fetchTimezoneList();
            }

            @Override
            public final void onError(String error) {
                AccountSettingsFragment fragment = AccountSettingsFragment.this;
                fragment.showError(fragment.rootLayout, LocaleManager.translate(error));
                fragment.showProgress(100, true);
            }
        });
    }

    /**
     * Returns the position of the first object in timezoneArray that has timezoneId as a key, or
     * -1 when none has it or the list is not loaded yet. For example, with [{"A":"a"},{"B":"b"}]
     * and the id "B", the loop skips index 0 and returns 1.
     */
    public final int findTimezoneIndex(String timezoneId) {
        JsonArray jsonArray = timezoneArray;
        if (jsonArray != null) {
            int index = 0;
            for (JsonElement element : jsonArray) {
                if (element.getAsJsonObject().has(timezoneId)) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }

    public void loadTimezones() {
        // The new call replaces the reference held in activeCall.
        activeCall = apiService.getApi().listTimezones();
        activeCall.enqueue(new ApiCallback<JsonObject>() {
            @Override
            public final void onError(ApiError error) {
                AccountSettingsFragment fragment = AccountSettingsFragment.this;
                fragment.showError(fragment.rootLayout, LocaleManager.translate(error.getMessage()));
            }

            @Override
            public final void onResponse(Response<JsonObject> response) {
                AccountSettingsFragment fragment = AccountSettingsFragment.this;
                // A response that arrives after the fragment has left the screen is dropped before
                // it touches any view.
                if (!fragment.isAdded()) {
                    return;
                }
                // Both arrays are sized by the number of objects, while index advances once per
                // entry, so each object is expected to hold exactly one id-to-name pair.
                fragment.timezoneNames = new String[(fragment.timezoneArray = (JsonArray) response.body().get("timezones")).size()];
                fragment.timezoneIds = new String[fragment.timezoneArray.size()];
                int index = 0;
                for (JsonElement element : fragment.timezoneArray) {
                    Iterator<Map.Entry<String, JsonElement>> iterator = ((JsonObject) element).entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, JsonElement> entry = iterator.next();
                        // The entry's value becomes the display name and its key becomes the id.
                        fragment.timezoneNames[index] = entry.getValue().getAsJsonPrimitive().getAsString();
                        fragment.timezoneIds[index] = entry.getKey();
                        index++;
                    }
                }

                int timezoneIndex;
                // Under useAltPrefKey the company's timezone is looked up; otherwise the user's
                // is.
                if (AppUtils.useAltPrefKey) {
                    timezoneIndex = fragment.findTimezoneIndex(SessionManager.getInstance().company.timezone);
                } else {
                    timezoneIndex = fragment.findTimezoneIndex(SessionManager.getInstance().user.timezone);
                }
                String[] names = fragment.timezoneNames;
                if (names != null) {
                    if (AppUtils.useAltPrefKey) {
                        // When the id is not in the list (index -1), the stored id itself is
                        // shown; for example, an id missing from the response is displayed as
                        // written.
                        fragment.timezoneValue.setText(timezoneIndex == -1 ? SessionManager.getInstance().company.timezone : names[timezoneIndex]);
                    } else {
                        fragment.timezoneValue.setText(timezoneIndex == -1 ? SessionManager.getInstance().user.timezone : names[timezoneIndex]);
                    }
                }
                // The views are refreshed only after the timezone text is set, so the screen
                // updates once per response.
                fragment.refreshProfileViews();
            }
        });
    }

    public void loadLocale() {
        // This user object is kept from before the reload so its locale can be compared with the
        // one the session holds afterwards.
        OSSUser user = SessionManager.getInstance().user;
        if (user.locale == null) {
            // A missing locale becomes en-US so the equals call in the success handler cannot run
            // on null.
            user.locale = "en-US";
        }
        ServerDataManager.loadUser(new ResultCallback() {
            @Override
            public final void onSuccess(Serializable serializable) {
                String result = (String) serializable;
                AccountSettingsFragment fragment = AccountSettingsFragment.this;
                if (fragment.isAdded()) {
                    // The reloaded user gets the same en-US default for the same reason.
                    if (SessionManager.getInstance().user.locale == null) {
                        SessionManager.getInstance().user.locale = "en-US";
                    }
                    // With an unchanged locale, the timezones (the company's or the user's) are
                    // loaded, and their response refreshes the views.
                    if (user.locale.equals(SessionManager.getInstance().user.locale)) {
                        fragment.loadTimezones();
                    } else {
                        // The locale changed on the server, so the language resources are reloaded
                        int language = LocaleManager.languageIdFor(SessionManager.getInstance().user.locale);
                        // localeChanged is set and the loading overlay is shown before the
                        // language load starts; LanguageChangeListener gets the fragment and the
                        // language id.
                        SessionManager.localeChanged = true;
                        ((BaseActivity) fragment.getActivity()).showLoadingOverlay();
                        try {
                            LocaleManager.getInstance(fragment.getActivity()).loadLanguage(language, new LanguageChangeListener(fragment, language));
                        } catch (Exception exception) {
                            // A failure to start the language load is only logged under the OSS
                            // tag.
                            Log.e("OSS", exception.getMessage());
                        }
                    }
                }
            }

            @Override
            public final void onError(String error) {
                AccountSettingsFragment fragment = AccountSettingsFragment.this;
                // Only the message is shown here; the progress is not updated on this path.
                fragment.showError(fragment.rootLayout, LocaleManager.translate(error));
            }
        });
    }

    /**
     * This does nothing once the fragment is detached or no session user exists.
     */
    public void refreshProfileViews() {
        if (isAdded() && SessionManager.getInstance().user != null) {
            // The two modes hide different parts of the screen: useAltPrefKey hides the contact
            // and security rows, the account section and two headers, while the other mode hides
            // the start day and locale rows and shows the account section and security header.
            if (AppUtils.useAltPrefKey) {
                contactRow.setVisibility(View.GONE);
                securityRow.setVisibility(View.GONE);
                accountSection.setVisibility(View.GONE);
                securityHeader.setVisibility(View.GONE);
                regionHeader.setVisibility(View.GONE);
            } else {
                startDayRow.setVisibility(View.GONE);
                accountSection.setVisibility(View.VISIBLE);
                localeRow.setVisibility(View.GONE);
                securityHeader.setVisibility(View.VISIBLE);
            }
            emailValue.setText(SessionManager.getInstance().user.email);
            phoneValue.setText(SessionManager.getInstance().user.phone);
            OSSCustomFontTextView localeView;
            if (AppUtils.useAltPrefKey) {
                nameLabel.setText(LocaleManager.translate("Profile.BasicInfo.Name"));
                nameValue.setText(SessionManager.getInstance().user.name);
            } else {
                // start_day_of_week must be 1 to 7; 0 or any value above 7 falls outside dayNames
                // and throws ArrayIndexOutOfBoundsException.
                startDayValue.setText(this.dayNames[SessionManager.getInstance().user.start_day_of_week - 1]);
                timezoneLabel.setText(LocaleManager.translate("Common.Timezone"));
                startDayLabel.setText(LocaleManager.translate("Profile.AccountSettings.StartDayOfWeek"));
            }
            contactHeader.setText(LocaleManager.translate("Profile.AccountSettings.Contact").toUpperCase());
            regionHeader.setText(LocaleManager.translate("Profile.AccountSettings.RegionAndTime").toUpperCase());
            profileNameText.setText(LocaleManager.translate("Notifications.Active.Profile") + " <b>" + SessionManager.getInstance().user.name + "</b>");
            securityHeader.setText(LocaleManager.translate("Profile.AccountSettings.AccountSecurity").toUpperCase());
            // The login method rows are refreshed here as well as in onResume.
            refreshLoginMethod();
            emailLabel.setText(LocaleManager.translate("Profile.BasicInfo.Email"));
            phoneLabel.setText(LocaleManager.translate("Common.PhoneNumber"));
            passwordLabel.setText(LocaleManager.translate("Common.Password"));
            languageLabel.setText(LocaleManager.translate("Profile.AccountSettings.Language"));
            // Only en-US, es-US and fr-CA map to a translated language name; any other locale, or
            // none, leaves the language text empty.
            if (SessionManager.getInstance().user.locale != null) {
                if (SessionManager.getInstance().user.locale.equals("en-US")) {
                    localeView = localeValue;
                    localeView.setText(LocaleManager.translate("Language.English"));
                } else if (SessionManager.getInstance().user.locale.equals("es-US")) {
                    localeView = localeValue;
                    localeView.setText(LocaleManager.translate("Language.Spanish"));
                } else if (SessionManager.getInstance().user.locale.equals("fr-CA")) {
                    localeView = localeValue;
                    localeView.setText(LocaleManager.translate("Language.French"));
                } else {
                    localeView = localeValue;
                    localeView.setText("");
                }
            } else {
                localeView = localeValue;
                localeView.setText("");
            }
            fingerprintLabel.setText(LocaleManager.translate("Profile.AccountSettings.LoginMethod.Fingerprint"));
            // The stored fingerprint state is applied first, and each refresh then installs a new
            // listener in place of the old one.
            fingerprintToggle.setChecked(dataRepository.isFingerprintEnabled(getContext()));
            fingerprintToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton button, boolean checked) {
                    AccountSettingsFragment fragment = AccountSettingsFragment.this;
                    if (checked) {
                        // Ask for the password so that it can be stored for fingerprint login
                        fragment.dataRepository.setFingerprintEnabled(fragment.getContext(), checked);
                        FragmentActivity activity = fragment.getActivity();
                        EditText passwordInput = new EditText(activity);
                        passwordInput.setSingleLine();
                        passwordInput.setTextColor(ContextCompat.getColor(fragment.getContext(), 2131100540));
                        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        passwordInput.setFocusable(true);
                        passwordInput.requestFocus();
                        ViewGroup container = new FrameLayout(activity);
                        // The field spans the
                        // dialog width with equal side margins.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = fragment.getResources().getDimensionPixelSize(2131165401);
                        params.rightMargin = fragment.getResources().getDimensionPixelSize(2131165401);
                        passwordInput.setLayoutParams(params);
                        container.addView(passwordInput);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        Spanned title = FragmentTransactions.translatedHtml(new StringBuilder("<font color='#434D53'>"),
                                "Profile.AccountSettings.LoginMethod.Dialog.SavePassword.Title", "</font>");
                        builder.setTitle(title);
                        builder.setMessage(FragmentTransactions.translatedHtml(new StringBuilder("<font color='#434D53'>"),
                                "Profile.AccountSettings.LoginMethod.Dialog.SavePassword.SubTitle", "</font>"));
                        builder.setView(container);
                        // Ok hands the typed password field to PhoneLoginClickListener; Cancel
                        // goes to ClearCheckboxListener. Because the dialog cannot be cancelled,
                        // one of these two buttons has to close it.
                        builder.setPositiveButton(LocaleManager.translate("Common.Ok"), new PhoneLoginClickListener(fragment, passwordInput));
                        builder.setCancelable(false);
                        builder.setNegativeButton(LocaleManager.translate("Common.Cancel"), new ClearCheckboxListener(fragment));
                        builder.show();
                    } else {
                        BaseActivity activity = (BaseActivity) fragment.getActivity();
                        // Turning the toggle off clears the fingerprint flag, the stored password
                        // and the stored login in the activity's preferences.
                        activity.preferences.setFingerprintEnabled(activity, false);
                        activity.preferences.setStoredPassword(activity, null);
                        activity.preferences.setStoredLogin(activity, null);
                    }
                }
            });
        }
    }

    public final void refreshLoginMethod() {
        // 201 shows the password rows, and the fingerprint row only if the device supports it. 202
        // shows the Facebook label and hides the password and fingerprint rows. Any other value
        // sets only the heading label and leaves the rest as they were.
        this.loginMethod = dataRepository.getLoginMethod(getContext());
        loginMethodLabel.setText(LocaleManager.translate("Profile.AccountSettings.LoginMethod"));
        int value = this.loginMethod;
        if (value != 201) {
            if (value == 202) {
                loginMethodValue.setText(LocaleManager.translate("Profile.AccountSettings.LoginMethod.Facebook"));
                passwordRow.setVisibility(View.GONE);
                fingerprintRow.setVisibility(View.GONE);
                return;
            }
            return;
        }
        loginMethodValue.setText(LocaleManager.translate("Profile.AccountSettings.LoginMethod.Password"));
        passwordValue.setVisibility(View.VISIBLE);
        passwordRow.setVisibility(View.VISIBLE);
        if (DeviceUtils.isFingerprintAvailable(getContext())) {
            fingerprintRow.setVisibility(View.VISIBLE);
        }
    }

    // The steps the generated subclass runs on the main thread or in the background, under the
    // names it calls them by: each is the base screen's own step.
    public void hideProgress(int a, boolean b) {
        // Both arguments go to updateProgress unchanged, the same as dismissProgress.
        updateProgress(a, b);
    }

    /** The settings screen binds its coordinator layout under this name too. */
    public CoordinatorLayout coordinatorLayout;

    public void dismissProgress(int progress, boolean show) {
        updateProgress(progress, show);
    }

    public void showMessage(CoordinatorLayout layout, String message) {
        // Forwards to showError with the same layout and message.
        showError(layout, message);
    }

    /** Finds the account rows that refreshProfileViews fills, in the settings screen's view. */
    public void bindAccountViews(ViewFinder finder) {
        // Each id pairs with one field, so a view added to the fields above needs a lookup here
        // before refreshProfileViews can use it.
        passwordValue = finder.findViewById2(R.id.account_password_value);
        localeValue = finder.findViewById2(R.id.account_locale_value);
        contactHeader = finder.findViewById2(R.id.account_contact_header);
        securityHeader = finder.findViewById2(R.id.account_security_header);
        regionHeader = finder.findViewById2(R.id.account_region_header);
        profileNameText = finder.findViewById2(R.id.account_profile_name_text);
        loginMethodValue = finder.findViewById2(R.id.account_login_method_value);
        localeRow = finder.findViewById2(R.id.account_locale_row);
        passwordRow = finder.findViewById2(R.id.account_password_row);
        fingerprintRow = finder.findViewById2(R.id.account_fingerprint_row);
        emailRow = finder.findViewById2(R.id.account_email_row);
        phoneRow = finder.findViewById2(R.id.account_phone_row);
        startDayRow = finder.findViewById2(R.id.account_start_day_row);
        timezoneRow = finder.findViewById2(R.id.account_timezone_row);
        securityRow = finder.findViewById2(R.id.account_security_row);
        contactRow = finder.findViewById2(R.id.account_contact_row);
        accountSection = finder.findViewById2(R.id.account_account_section);
        fingerprintToggle = finder.findViewById2(R.id.account_fingerprint_toggle);
        emailLabel = finder.findViewById2(R.id.account_email_label);
        nameLabel = finder.findViewById2(R.id.account_name_label);
        phoneLabel = finder.findViewById2(R.id.account_phone_label);
        passwordLabel = finder.findViewById2(R.id.account_password_label);
        fingerprintLabel = finder.findViewById2(R.id.account_fingerprint_label);
        languageLabel = finder.findViewById2(R.id.account_language_label);
        timezoneLabel = finder.findViewById2(R.id.account_timezone_label);
        startDayLabel = finder.findViewById2(R.id.account_start_day_label);
        loginMethodLabel = finder.findViewById2(R.id.account_login_method_label);
        emailValue = finder.findViewById2(R.id.account_email_value);
        nameValue = finder.findViewById2(R.id.account_name_value);
        phoneValue = finder.findViewById2(R.id.account_phone_value);
        startDayValue = finder.findViewById2(R.id.account_start_day_value);
        timezoneValue = finder.findViewById2(R.id.account_timezone_value);
    }
}
