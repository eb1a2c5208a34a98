package com.telrolin.activity.profile;

import static testsupport.AppLauncher.await;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.di.ProfileEmailEditFragment;
import app.di.SettingsFragment;
import app.adapters.ConnectionAdapter;
import app.connections.ui.ConnectionsFragment2;
import app.profile2.CompanyDetailFragment;
import app.profile2.NotificationSettingsFragment2;
import app.profile2.NotificationSettingsFragment3;
import app.profile2.PrivacySettingsFragment2;
import app.profile2.ProfileEditFragment;
import app.profile2.ProfileOverviewFragment;

import com.google.gson.JsonObject;
import com.telrolin.activity.NetworkActivity_;
import com.telrolin.activity.OSSWebViewer_;
import com.telrolin.activity.profile.worker.OSSCompanyProfileActivity_;
import com.telrolin.activity.profile.worker.OSSProfileEditActivity_;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.profile.ProfileActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import testsupport.AppLauncher;
import testsupport.StubCalls;
import testsupport.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The worker's profile and settings jobs, each opened from the home as its "more" row opens it,
 * against the stub backend (seed worker Wendy Walker, timezone America/New_York, public profile).
 * Each change is checked on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsJobsTest {
    private StubServer server;
    private StubCalls calls;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        AppUtils.useAltPrefKey = false;
        SessionManager.instance = null;
        server = StubServer.start(RuntimeEnvironment.getApplication());
        calls = new StubCalls(server, "worker@example.com", "worker-pass");
        AppLauncher.storeSession(server, "worker@example.com", "worker-pass", false);
        home = AppLauncher.launch();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private Activity open(Class<? extends Activity> type) {
        return AppLauncher.follow(Robolectric.buildActivity(type, new Intent(home, type)).setup().get());
    }

    static <T extends Fragment> T shown(Activity activity, Class<T> type) {
        try {
            await(() -> find(activity, type) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no " + type.getSimpleName() + " among " + ((FragmentActivity) activity).getSupportFragmentManager().getFragments());
        }
        return find(activity, type);
    }

    private static <T extends Fragment> T find(Activity activity, Class<T> type) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The signed-in user as the server holds it. */
    private JsonObject user() {
        try {
            return calls.call("GET", "/v2/user", null).getAsJsonObject().getAsJsonObject("user");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void myProfileShowsTheUserAndSavesAnEditedName() {
        Activity profile = open(ProfileActivity_.class);
        ProfileOverviewFragment overview = shown(profile, ProfileOverviewFragment.class);
        await(() -> "Wendy Walker".equals(overview.nameText2.getText().toString()));

        overview.editProfileLayout.performClick();
        Activity edit = AppLauncher.follow(profile);
        assertEquals(OSSProfileEditActivity_.class, edit.getClass());
        ProfileEditFragment form = shown(edit, ProfileEditFragment.class);
        await(() -> "Walker".equals(form.lastNameInput.getText().toString()));
        // Saving is offered only once the form differs from the saved profile.
        assertFalse(form.saveButton.isEnabled());
        form.lastNameInput.setText("Wood");
        assertTrue(form.saveButton.isEnabled());
        form.saveButton.performClick();
        await(() -> "Wood".equals(user().get("last_name").getAsString()));
    }

    @Test
    public void accountSettingsShowTheTimezoneAndChangeTheEmail() {
        Activity settings = open(OSSAccountSettingsActivity_.class);
        SettingsFragment account = shown(settings, SettingsFragment.class);
        // The user's zone id is shown by the name the server's list gives it.
        await(() -> "New York".equals(account.timezoneValue.getText().toString()));

        account.changePasswordDialogRow.performClick();
        ProfileEmailEditFragment email = shown(settings, ProfileEmailEditFragment.class);
        email.emailField.setText("wendy@example.com");
        shadowOf(settings).clickMenuItem(0x7f0a04d1); // save
        await(() -> "wendy@example.com".equals(user().get("email").getAsString()));
    }

    @Test
    public void notificationSettingsTurnOffChatPushes() throws IOException {
        Activity settings = open(OSSNotificationSettingsActivity_.class);
        // The screen may show its categories again once the session is refreshed: the shown one is used.
        await(() -> LocaleManager.translate("Common.Push").equals(shown(settings, NotificationSettingsFragment2.class).chatPushText.getText().toString()));

        shown(settings, NotificationSettingsFragment2.class).messagesRow.performClick();
        NotificationSettingsFragment3 messages = shown(settings, NotificationSettingsFragment3.class);
        await(() -> messages.pushToggle != null && messages.pushToggle.isChecked());
        messages.pushToggle.setChecked(false);
        await(() -> {
            try {
                return !calls.call("GET", "/v3/users/u-worker/notification_settings", null).getAsJsonObject()
                        .getAsJsonObject("notification_settings").get("chat_push").getAsBoolean();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void privacySettingsMakeTheProfilePrivateAndOpenThePolicy() {
        Activity settings = open(OSSPrivacySettingsActivity_.class);
        PrivacySettingsFragment2 privacy = shown(settings, PrivacySettingsFragment2.class);
        await(() -> LocaleManager.translate("Profile.Privacy.PublicText").equals(privacy.privacyText.getText().toString()));

        privacy.footerRow.performClick();
        assertEquals(LocaleManager.translate("Profile.Privacy.PrivateText"), privacy.privacyText.getText().toString());
        await(() -> "private".equals(user().get("privacy").getAsString()));

        privacy.privateRow.performClick();
        Intent policy = shadowOf(settings).getNextStartedActivity();
        assertEquals(OSSWebViewer_.class.getName(), policy.getComponent().getClassName());
        assertEquals(LocaleManager.translate("Url.Privacy"), policy.getStringExtra("url"));
    }

    @Test
    public void myNetworkOpensTheEmployerAndRemovesTheConnection() throws IOException {
        Activity network = open(NetworkActivity_.class);
        ConnectionsFragment2 list = shown(network, ConnectionsFragment2.class);
        await(() -> list.displayedItems.size() == 1);
        assertEquals("Harbor Cafe", list.displayedItems.get(0).name);

        list.recyclerView.measure(0, 0);
        list.recyclerView.layout(0, 0, 1000, 2000);
        ((ConnectionAdapter.ConnectionViewHolder) list.recyclerView.findViewHolderForAdapterPosition(0)).container.performClick();
        Activity company = AppLauncher.follow(network);
        assertEquals(OSSCompanyProfileActivity_.class, company.getClass());
        CompanyDetailFragment detail = shown(company, CompanyDetailFragment.class);
        detail.declineButton.performClick();
        await(() -> {
            try {
                return calls.call("GET", "/v2/connections?page=1", null).getAsJsonObject().getAsJsonArray("connections").size() == 0;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void notificationSettingsWithoutSubscriptionsShowTheAllOffState() throws IOException {
        JsonObject none = new JsonObject();
        none.add("subscriptions", new com.google.gson.JsonArray());
        calls.call("PUT", "/v3/users/u-worker/notification_settings", none);
        Activity settings = open(OSSNotificationSettingsActivity_.class);
        NotificationSettingsFragment2 categories = shown(settings, NotificationSettingsFragment2.class);
        await(() -> categories.emptyStateView.getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.GONE, categories.subscriptionsLayout.getVisibility());
    }

    @Test
    public void serverPickerSendsTheNextStartToTheTypedServer() {
        android.content.SharedPreferences settings = android.preference.PreferenceManager.getDefaultSharedPreferences(home);
        // The listed server, which this machine can't reach: only the typed one leads to the stub.
        settings.edit().putString("BASE_URL", "https://api.service.example/v2/").commit();
        // The landing screen opens the picker when the build's flag (bool_7f050008) is on; it is opened here as it opens it.
        Activity picker = Robolectric.buildActivity(com.telrolin.activity.SettingsActivity_.class).setup().get();
        android.preference.PreferenceFragment servers = (android.preference.PreferenceFragment) picker.getFragmentManager().findFragmentById(2131362156);
        android.preference.EditTextPreference typed = (android.preference.EditTextPreference) servers.findPreference("BASE_URL_EDIT_TEXT_PREFERENCE");
        ((android.widget.ListView) servers.getView().findViewById(android.R.id.list)).performItemClick(null, 1, 1);
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        typed.getEditText().setText(server.baseUrl());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppLauncher.follow(picker);
        picker.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // The app's next start reads the choice and loads the session's user from the stub.
        SessionManager.instance = null;
        Activity again = AppLauncher.launch();
        assertEquals(server.baseUrl(), SessionManager.baseUrl);
        assertEquals(com.telrolin.activity.OSSUserActivity_.class, again.getClass());
        assertEquals("Wendy", SessionManager.getInstance().user.first_name);
    }
}
