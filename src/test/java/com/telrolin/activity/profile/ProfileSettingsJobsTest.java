package com.telrolin.activity.profile;

import static testsupport.AppLauncher.await;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import app.di.ProfileEmailEditFragment;
import app.di.SettingsFragment;
import app.adapters.ConnectionAdapter;
import app.dialogs.ConnectionRequestDialogFragment;
import app.connections.ui.ConnectionsFragment_;
import app.profile2.CompanyDetailFragment;
import app.profile2.NotificationFeedFragment;
import app.profile2.NotificationSettingsBase_;
import app.profile2.NotificationCategoryFragment;
import app.profile2.PrivacySettingsFragment_;
import app.profile2.ProfileEditFragment;
import app.profile2.ProfileOverviewFragment;

import com.google.gson.JsonObject;
import com.telrolin.activity.NetworkActivity_;
import com.telrolin.activity.OSSWebViewer_;
import com.telrolin.activity.profile.worker.OSSCompanyProfileActivity_;
import com.telrolin.activity.profile.worker.OSSProfileEditActivity_;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.profile.ProfileActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import testsupport.AppLauncher;
import testsupport.StubCalls;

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
public class ProfileSettingsJobsTest extends ProfileJobTest {
    @Test
    public void myProfileShowsTheUserAndSavesAnEditedName() {
        Activity profile = open(ProfileActivity_.class);
        ProfileOverviewFragment overview = shown(profile, ProfileOverviewFragment.class);
        await(() -> "Wendy Walker".equals(overview.nameText2.getText().toString()));

        assertEquals(java.util.Arrays.asList("Edit profile"), AppLauncher.shownTexts(overview.editProfileLayout));
        AppLauncher.tap(overview.editProfileLayout);
        Activity edit = AppLauncher.follow(profile);
        assertEquals(OSSProfileEditActivity_.class, edit.getClass());
        ProfileEditFragment form = shown(edit, ProfileEditFragment.class);
        await(() -> "Walker".equals(form.lastNameInput.getText().toString()));
        // Saving is offered only once the form differs from the saved profile.
        assertFalse(form.saveButton.isEnabled());
        form.lastNameInput.setText("Wood");
        assertTrue(form.saveButton.isEnabled());
        form.saveButton.performClick();
        await(() -> "Wendy Wood".equals(user().get("name").getAsString()));
        // Once saved, the session keeps the user's email and phone; the form closes when its
        // message goes, and the profile, reloading the user, shows the new name.
        await(edit::isFinishing);
        assertEquals("worker@example.com", SessionManager.getInstance().user.email);
        assertEquals("+15550100001", SessionManager.getInstance().user.phone);
        AppLauncher.follow(profile);
        await(() -> "Wendy Wood".equals(overview.nameText2.getText().toString()));
    }

    @Test
    public void myProfileSavesTheAddressPickedFromTheSuggestions() {
        Activity profile = open(ProfileActivity_.class);
        ProfileOverviewFragment overview = shown(profile, ProfileOverviewFragment.class);
        await(() -> "Wendy Walker".equals(overview.nameText2.getText().toString()));
        overview.editProfileLayout.performClick();
        Activity edit = AppLauncher.follow(profile);
        ProfileEditFragment form = shown(edit, ProfileEditFragment.class);
        await(() -> "Walker".equals(form.lastNameInput.getText().toString()));
        form.addressInput.requestFocus();
        form.addressInput.setText("Bug Light");
        await(() -> form.addressAdapter.getCount() == 1);
        // The suggestion tapped in the list under the field: the field then reads as the place.
        form.addressInput.showDropDown();
        android.widget.ListView suggestions = (android.widget.ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        await(() -> suggestions.getChildCount() == 1);
        assertEquals("Bug Light Park", AppLauncher.shownTexts(suggestions.getChildAt(0)).get(0));
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        assertEquals("Bug Light Park", form.addressInput.getText().toString());
        await(() -> form.selectedAddress != null);
        form.saveButton.performClick();
        await(() -> user().has("address") && "Bug Light Park".equals(user().getAsJsonObject("address").get("label").getAsString()));
        assertEquals("2 Madison Street, South Portland, ME 04106, USA", user().getAsJsonObject("address").get("address").getAsString());
    }

    @Test
    public void myProfileAddressSuggestionsEmptyWhenNothingMatches() {
        Activity profile = open(ProfileActivity_.class);
        ProfileOverviewFragment overview = shown(profile, ProfileOverviewFragment.class);
        await(() -> "Wendy Walker".equals(overview.nameText2.getText().toString()));
        overview.editProfileLayout.performClick();
        ProfileEditFragment form = shown(AppLauncher.follow(profile), ProfileEditFragment.class);
        await(() -> "Walker".equals(form.lastNameInput.getText().toString()));
        form.addressInput.requestFocus();
        form.addressInput.setText("Bug Light");
        await(() -> form.addressAdapter.getCount() == 1);
        // A text that no place matches empties the suggestions, and the list under the field is told.
        boolean[] told = {false};
        form.addressAdapter.registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }

            @Override
            public void onInvalidated() {
                told[0] = true;
            }
        });
        form.addressInput.setText("Nowhere at all");
        await(() -> told[0]);
        assertEquals(0, form.addressAdapter.getCount());
    }

    @Test
    public void accountSettingsShowTheTimezoneAndChangeTheEmail() {
        Activity settings = open(OSSAccountSettingsActivity_.class);
        SettingsFragment account = shown(settings, SettingsFragment.class);
        // The user's zone id is shown by the name the server's list gives it.
        await(() -> "New York".equals(account.timezoneValue.getText().toString()));
        // From the top of the phone's screen: each header above its rows, the fingerprint toggle
        // in its row, and no caption-less reminder toggle.
        AppLauncher.drawFrames(settings.getWindow().getDecorView(), 0);
        inOrderOnScreen(account.contactHeader, account.integrationsRow, account.changePasswordDialogRow, account.exportRow,
                account.securityHeader, account.loginMethodRow, account.changePasswordRow, account.fingerprintRow,
                account.regionHeader, account.timezoneRow2);
        assertEquals(account.fingerprintRow, account.fingerprintToggle.getParent());
        assertFalse(account.notificationToggle.isShown());

        // The rows that take the tap show their words.
        assertEquals(java.util.Arrays.asList(LocaleManager.translate("Common.PhoneNumber"), "+15550100001"), AppLauncher.shownTexts(account.exportRow));
        assertEquals(java.util.Arrays.asList(LocaleManager.translate("Profile.BasicInfo.Email"), "worker@example.com"), AppLauncher.shownTexts(account.changePasswordDialogRow));
        AppLauncher.tap(account.changePasswordDialogRow);
        ProfileEmailEditFragment email = shown(settings, ProfileEmailEditFragment.class);
        email.emailField.setText("wendy@example.com");
        shadowOf(settings).clickMenuItem(0x7f0a04d1); // save
        await(() -> "wendy@example.com".equals(user().get("email").getAsString()));
    }

    @Test
    public void accountSettingsPhoneKeepsItsDigitsOnADeviceInArabic() {
        Activity settings = open(OSSAccountSettingsActivity_.class);
        SettingsFragment account = shown(settings, SettingsFragment.class);
        await(() -> "New York".equals(account.timezoneValue.getText().toString()));
        // The device's language writes numbers in digits of its own (Arabic's here).
        java.util.Locale before = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.forLanguageTag("ar-EG"));
        try {
            AppLauncher.tap(account.exportRow);
            app.profile.phone.ProfilePhoneFragment phone = shown(settings, app.profile.phone.ProfilePhoneFragment.class);
            await(() -> phone.dialCode != null);
            // The number is shown, and sent, in the digits that phone numbers are written in.
            String number = phone.phoneInput.getText().toString();
            assertTrue(number, number.endsWith("5550100001"));
            phone.phoneInput.setText("2075550123");
            shadowOf(settings).clickMenuItem(com.telrolin.R.id.thisone); // save
            await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(com.telrolin.R.id.pin_input) != null);
            AlertDialog pin = (AlertDialog) ShadowDialog.getLatestDialog();
            ((android.widget.EditText) pin.findViewById(com.telrolin.R.id.pin_input)).setText("123456");
            pin.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await(() -> "12075550123".equals(user().get("phone").getAsString()));
        } finally {
            java.util.Locale.setDefault(before);
        }
    }

    /** Fails unless each view shows with a size on the window, below the one before it. */
    private static void inOrderOnScreen(android.view.View... views) {
        int below = 0;
        for (android.view.View view : views) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(view + " at " + at[1], view.isShown() && view.getHeight() > 0 && at[1] >= below
                    && at[1] + view.getHeight() <= view.getRootView().getHeight());
            below = at[1] + view.getHeight();
        }
    }

    @Test
    public void accountSettingsNameRowSavesTheWorkersName() {
        Activity settings = open(OSSAccountSettingsActivity_.class);
        SettingsFragment account = shown(settings, SettingsFragment.class);
        await(() -> "New York".equals(account.timezoneValue.getText().toString()));
        // The worker's name row shows its caption; the week start and language rows are the
        // manager's, hidden with their words.
        assertEquals(java.util.Arrays.asList(LocaleManager.translate("Profile.BasicInfo.Name")), AppLauncher.shownTexts(account.integrationsRow));
        assertFalse(account.startDayRow2.isShown() || account.passwordRow2.isShown());
        AppLauncher.tap(account.integrationsRow);
        app.di.NameFragment name = shown(settings, app.di.NameFragment.class);
        await(() -> name.lastNameInput != null);
        name.firstNameInput.setText("Wendy");
        name.lastNameInput.setText("Wood");
        shadowOf(settings).clickMenuItem(2131363025); // save
        await(() -> "Wood".equals(user().get("last_name").getAsString()));
    }

    @Test
    public void notificationSettingsTurnOffChatPushes() throws IOException {
        Activity settings = open(OSSNotificationSettingsActivity_.class);
        // The screen may show its categories again once the session is refreshed: the shown one is used.
        await(() -> LocaleManager.translate("Common.Push").equals(shown(settings, NotificationSettingsBase_.class).chatPushText.getText().toString()));

        NotificationSettingsBase_ categories = shown(settings, NotificationSettingsBase_.class);
        AppLauncher.tap(categories.messagesRow);
        NotificationCategoryFragment messages = shown(settings, NotificationCategoryFragment.class);
        // The page shows over the rows and takes the taps on it: one where a row lies underneath opens nothing.
        assertTrue(messages.getView().getBackground() != null);
        AppLauncher.tap(categories.scheduleUpdatesRow);
        assertEquals(1, ((androidx.fragment.app.FragmentActivity) settings).getSupportFragmentManager().getBackStackEntryCount());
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
    public void shiftReminderWheelsShowWholeAndATapTurnsTheMinutes() throws Exception {
        Activity settings = open(OSSNotificationSettingsActivity_.class);
        await(() -> LocaleManager.translate("Common.Push").equals(shown(settings, NotificationSettingsBase_.class).chatPushText.getText().toString()));
        AppLauncher.tap(shown(settings, NotificationSettingsBase_.class).shiftReminderRow);
        app.profile2.ShiftReminderFragment reminder = shown(settings, app.profile2.ShiftReminderFragment.class);
        await(() -> reminder.minutePicker != null);
        // Both wheels show whole on the phone's screen, each as tall as a wheel is.
        android.widget.NumberPicker minutes = reminder.minutePicker;
        AppLauncher.drawFrames(settings.getWindow().getDecorView(), 0);
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(minutes.getHeight() == reminder.hourPicker.getHeight() && minutes.getGlobalVisibleRect(shown) && shown.height() == minutes.getHeight());
        // A finger's tap on the item under the middle one turns the minutes wheel a step: 1 h 5 min.
        int[] at = new int[2];
        minutes.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            minutes.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, at[0] + minutes.getWidth() / 2f, at[1] + minutes.getHeight() * 5 / 6f, 0));
        }
        AppLauncher.drawFrames(settings.getWindow().getDecorView(), 500); // the wheel turns as it is drawn
        assertEquals(1, minutes.getValue());
        AppLauncher.tap(reminder.saveButton);
        assertTrue(await(settings, () -> calls.call("GET", "/v3/users/u-worker/notification_settings", null).getAsJsonObject()
                .getAsJsonObject("notification_settings").get("shift_reminder_offset").getAsInt() == 65));
    }

    @Test
    public void privacySettingsMakeTheProfilePrivateAndOpenThePolicy() {
        Activity settings = open(OSSPrivacySettingsActivity_.class);
        PrivacySettingsFragment_ privacy = shown(settings, PrivacySettingsFragment_.class);
        await(() -> LocaleManager.translate("Profile.Privacy.PublicText").equals(privacy.privacyText.getText().toString()));

        // Each section's rows under its header; the chosen one's icon shows in its row.
        AppLauncher.drawFrames(settings.getWindow().getDecorView(), 0);
        inOrderOnScreen(privacy.privacyOptionFiveText, privacy.publicRow, privacy.headerRow, privacy.footerRow,
                privacy.privacyOptionFourText, privacy.privateRow, privacy.networkRow);
        assertEquals(privacy.publicRow, privacy.publicIcon.getParent());
        assertTrue(privacy.publicIcon.isShown() && privacy.publicIcon.getDrawable() != null);
        AppLauncher.tap(privacy.footerRow);
        assertEquals(LocaleManager.translate("Profile.Privacy.PrivateText"), privacy.privacyText.getText().toString());
        await(() -> "private".equals(user().get("privacy").getAsString()));

        AppLauncher.tap(privacy.privateRow);
        Intent policy = shadowOf(settings).getNextStartedActivity();
        assertEquals(OSSWebViewer_.class.getName(), policy.getComponent().getClassName());
        assertEquals("https://www.service.example/privacy", policy.getStringExtra("url"));
    }

    @Test
    public void managerPrivacyShowsTheCompanysChoiceAndMakesItPrivate() throws Exception {
        home = launchAs("manager@example.com", "manager-pass", true);
        StubCalls manager = new StubCalls(server, "manager@example.com", "manager-pass");
        Activity settings = open(OSSPrivacySettingsActivity_.class);
        app.profile.PrivacyFragment privacy = shown(settings, app.profile.PrivacyFragment.class);
        await(() -> LocaleManager.translate("Profile.Privacy.PublicText").equals(privacy.privacyDescriptionText.getText().toString()));
        assertEquals(android.view.View.VISIBLE, privacy.publicIcon.getVisibility());
        AppLauncher.drawFrames(settings.getWindow().getDecorView(), 0);
        inOrderOnScreen(privacy.privacySettingsLabel, privacy.publicLayout, privacy.networkOnlyLayout, privacy.privateLayout,
                privacy.termsTitleLabel, privacy.privacyPolicyLayout, privacy.termsLayout);
        assertEquals(privacy.publicLayout, privacy.publicIcon.getParent());

        // The row tapped shows its word.
        assertEquals(privacy.privateLayout, privacy.privateLabel.getParent());
        assertEquals(LocaleManager.translate("Profile.Privacy.Private"), privacy.privateLabel.getText().toString());
        AppLauncher.tap(privacy.privateLayout);
        await(() -> "private".equals(company(manager).get("privacy").getAsString()));
        assertEquals(LocaleManager.translate("Profile.Privacy.PrivateText"), privacy.privacyDescriptionText.getText().toString());
    }

    /** The signed-in user's company as the server holds it. */
    private static JsonObject company(StubCalls calls) {
        try {
            return calls.call("GET", "/v2/company", null).getAsJsonObject().getAsJsonObject("company");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void managerNotificationFeedListsTheSchedulesAndTurnsOneOff() throws Exception {
        home = launchAs("manager@example.com", "manager-pass", true);
        StubCalls manager = new StubCalls(server, "manager@example.com", "manager-pass");
        Activity settings = open(OSSNotificationSettingsActivity_.class);
        NotificationSettingsBase_ categories = shown(settings, NotificationSettingsBase_.class);
        // Every schedule of the company notifies the manager.
        await(() -> LocaleManager.translate("Profile.NotificationSettings.Manager.NotificationFeed.AllSchedules.Desc")
                .equals(categories.scheduleDescText.getText().toString()));

        assertEquals(java.util.Arrays.asList(LocaleManager.translate("Profile.NotificationSettings.Manager.NotificationFeed")), AppLauncher.shownTexts(categories.subscriptionRow));
        AppLauncher.tap(categories.subscriptionRow);
        NotificationFeedFragment feed = shown(settings, NotificationFeedFragment.class);
        // The company's one location: one header over its two schedules.
        feed.recyclerView.measure(0, 0);
        feed.recyclerView.layout(0, 0, 1000, 2000);
        assertEquals(3, feed.recyclerView.getAdapter().getItemCount());
        assertEquals(LocaleManager.translate("Common.Schedules"), ((android.widget.TextView) feed.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(com.telrolin.R.id.category_text)).getText().toString());
        android.view.View kitchen = feed.recyclerView.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Kitchen", ((android.widget.TextView) kitchen.findViewById(com.telrolin.R.id.title_text)).getText().toString());
        android.widget.ToggleButton toggle = kitchen.findViewById(com.telrolin.R.id.notify_switch);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        await(() -> !schedules(manager).get(1).getAsJsonObject().get("notify").getAsBoolean());
        assertTrue(schedules(manager).get(0).getAsJsonObject().get("notify").getAsBoolean());
        // The up arrow goes back one page, to the categories; there it leaves the settings.
        app.schedule.employer.TeamScheduleJobsTest.tapUp(settings);
        assertTrue(AppLauncher.shown(settings, NotificationFeedFragment.class) == null && !settings.isFinishing());
        app.schedule.employer.TeamScheduleJobsTest.tapUp(settings);
        assertTrue(settings.isFinishing());
    }

    /** The schedules of the manager's notification feed as the server holds them. */
    private static com.google.gson.JsonArray schedules(StubCalls calls) {
        try {
            return calls.call("GET", "/v3/users/u-manager/notification_settings", null).getAsJsonObject()
                    .getAsJsonObject("notification_settings").getAsJsonArray("subscriptions").get(0).getAsJsonObject()
                    .getAsJsonArray("locations").get(0).getAsJsonObject().getAsJsonArray("schedules");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void myNetworkOpensTheEmployerAndRemovesTheConnection() throws IOException {
        Activity network = open(NetworkActivity_.class);
        ConnectionsFragment_ list = shown(network, ConnectionsFragment_.class);
        // The seed's pending request (Bay Bakery) is listed first.
        await(() -> list.displayedItems.size() == 2);
        assertEquals("Harbor Cafe", list.displayedItems.get(1).name);

        Activity company = tapRow(network, list, 1);
        assertEquals(OSSCompanyProfileActivity_.class, company.getClass());
        CompanyDetailFragment detail = shown(company, CompanyDetailFragment.class);
        // The connected company's badge shows, and offers removing the connection, once confirmed.
        await(() -> detail.connectedBadge.getVisibility() == android.view.View.VISIBLE);
        assertTrue(detail.connectedBadge.getDrawable().getIntrinsicWidth() > 0);
        // A connected company's page offers no request's answers, nor the profile page's rows.
        assertFalse(detail.declineButton.isShown() || detail.acceptButton.isShown() || detail.getView().findViewById(2131362287).isShown());
        AppLauncher.tap(detail.connectedBadge);
        choose(company, 0);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> network().size() == 1 && "Bay Bakery".equals(network().get(0).getAsJsonObject().get("name").getAsString()));
    }

    /** The signed-in user's network as the server lists it. */
    private com.google.gson.JsonArray network() {
        try {
            return calls.call("GET", "/v2/connections?page=1", null).getAsJsonObject().getAsJsonArray("connections");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps a row of the network list, whichever adapter it shows; returns the screen the tap opens. */
    private static Activity tapRow(Activity network, ConnectionsFragment_ list, int position) {
        // The list as laid out on the screen, before anything is typed in its search.
        await(() -> list.recyclerView.findViewHolderForAdapterPosition(position) != null);
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = list.recyclerView.findViewHolderForAdapterPosition(position);
        if (row instanceof ConnectionAdapter.ConnectionViewHolder) {
            ConnectionAdapter.ConnectionViewHolder connection = (ConnectionAdapter.ConnectionViewHolder) row;
            // The row tapped shows the connection's name.
            assertEquals(connection.container, connection.nameView.getParent());
            assertTrue(connection.nameView.getText().length() > 0);
            AppLauncher.tap(connection.container);
        } else {
            AppLauncher.tap(((com.telrolin.adapters.employer.ConnectionListAdapter.ConnectionViewHolder) row).rowContainer);
        }
        return AppLauncher.follow(network);
    }

    @Test
    public void myNetworkAcceptsAPendingCompany() {
        Activity network = open(NetworkActivity_.class);
        ConnectionsFragment_ list = shown(network, ConnectionsFragment_.class);
        await(() -> list.displayedItems.size() == 2);
        assertEquals("Bay Bakery", list.displayedItems.get(0).name);

        CompanyDetailFragment detail = shown(tapRow(network, list, 0), CompanyDetailFragment.class);
        await(() -> detail.pendingActions.getVisibility() == android.view.View.VISIBLE);
        detail.acceptButton.performClick();
        await(() -> detail.connectedBadge.getVisibility() == android.view.View.VISIBLE);
        for (com.google.gson.JsonElement company : network()) {
            assertEquals("connected", company.getAsJsonObject().get("status").getAsString());
        }
        assertEquals(Activity.RESULT_OK, shadowOf(detail.getActivity()).getResultCode());
    }

    @Test
    public void myNetworkSearchIsLeftByItsIconAndClearedByItsWord() throws Exception {
        Activity network = open(NetworkActivity_.class);
        ConnectionsFragment_ list = shown(network, ConnectionsFragment_.class);
        await(() -> list.displayedItems.size() == 2);
        // In the search field, the icon that leaves the search is drawn and takes the tap.
        AppLauncher.tap(list.searchField);
        await(() -> list.searchIcon.isShown());
        assertTrue(list.searchIcon.getBackground() != null);
        AppLauncher.tap(list.searchIcon);
        // Typed text shows the word that clears it (a worker's network is listed whole).
        list.searchField.setText("bay");
        await(() -> list.clearText.getHeight() > 0);
        assertEquals(java.util.Arrays.asList("Clear"), AppLauncher.shownTexts(list.clearText));
        AppLauncher.tap(list.clearText);
        assertEquals("", list.searchField.getText().toString());
        assertFalse(list.clearText.isShown());
    }

    @Test
    public void homeOffersAPendingCompanysRequestOnceTheShiftsAreConfirmed() throws Exception {
        androidx.fragment.app.DialogFragment offered = AppLauncher.await(home, () -> (androidx.fragment.app.DialogFragment)
                ((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("SHIFT_CONFIRMATION_DIALOG"));
        offered.getDialog().findViewById(2131362003).performClick();
        ConnectionRequestDialogFragment request = AppLauncher.await(home, () -> AppLauncher.shown(home, ConnectionRequestDialogFragment.class));
        assertEquals("Bay Bakery", request.connection.name);
        request.getDialog().findViewById(com.telrolin.R.id.btnAccept).performClick();
        await(() -> {
            for (com.google.gson.JsonElement company : network()) {
                if (!"connected".equals(company.getAsJsonObject().get("status").getAsString())) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void aCompanysRequestStaysOpenWhenTheDimmedBackgroundIsTapped() throws Exception {
        androidx.fragment.app.DialogFragment offered = AppLauncher.await(home, () -> (androidx.fragment.app.DialogFragment)
                ((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("SHIFT_CONFIRMATION_DIALOG"));
        offered.getDialog().findViewById(2131362003).performClick();
        ConnectionRequestDialogFragment request = AppLauncher.await(home, () -> AppLauncher.shown(home, ConnectionRequestDialogFragment.class));
        android.app.Dialog dialog = request.getDialog();
        android.view.View backdrop = dialog.findViewById(com.telrolin.R.id.alfBoxContainer);
        long now = android.os.SystemClock.uptimeMillis();
        backdrop.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        AppLauncher.follow(home);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void managerFindsAPersonInTheNetworkAndOpensTheProfile() throws Exception {
        home = launchAs("manager@example.com", "manager-pass", true);
        home.findViewById(0x7f0a0371).performClick(); // the More tab
        shown(home, app.notifications.DashboardFragment.class).networkRow2.performClick();
        Activity network = AppLauncher.follow(home);
        ConnectionsFragment_ list = shown(network, ConnectionsFragment_.class);
        await(() -> list.displayedItems.size() == 2);

        // The typed text goes to the server's search, which answers with the matching people.
        list.searchField.setText("sto");
        Thread.sleep(300); // the typing pauses: the search waits for 300 ms of the clock on the wall
        await(() -> list.displayedItems.size() == 1);
        assertEquals("Sam Stone", list.displayedItems.get(0).name);
        Activity profile = tapRow(network, list, 0);
        assertEquals(com.telrolin.activity.profile.employer.OSSUserProfileActivity_.class, profile.getClass());
        app.profile.ConnectionProfileFragment person = shown(profile, app.profile.ConnectionProfileFragment.class);
        await(() -> "sam@example.com".equals(person.emailLabel.getText().toString()));
        assertEquals("Sam Stone", person.nameLabel.getText().toString());
    }

    @Test
    public void managerAccountSettingsChangeTheLanguageAndLoadItsStrings() throws Exception {
        home = launchAs("manager@example.com", "manager-pass", true);
        calls = new StubCalls(server, "manager@example.com", "manager-pass");
        Activity settings = open(OSSAccountSettingsActivity_.class);
        SettingsFragment account = shown(settings, SettingsFragment.class);
        assertEquals(java.util.Arrays.asList(LocaleManager.translate("Profile.AccountSettings.Language"), LocaleManager.translate("Language.English")), AppLauncher.shownTexts(account.passwordRow2));
        AppLauncher.tap(account.passwordRow2);
        app.di.LanguageFragment languages = shown(settings, app.di.LanguageFragment.class);
        await(() -> languages.adapter.getItemCount() == 3);
        languages.recyclerView.measure(0, 0);
        languages.recyclerView.layout(0, 0, 1000, 2000);
        languages.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick(); // es-US
        shadowOf(settings).clickMenuItem(2131363025); // save
        await(() -> "es-US".equals(user().get("locale").getAsString()));
        // The strings of the chosen language (Spanish: es-US/generic.json, or lang_es.json when
        // that can't be had) come from the locales server that the app's settings name.
        await(() -> LocaleManager.languageId == 1);
        await(() -> "Aceptar".equals(LocaleManager.translate("Common.Ok")));
        assertEquals(server.root + "locales/", LocaleManager.localesUrl);
        assertEquals("es-US", SessionManager.getInstance().user.locale);
    }

    @Test
    public void accountSettingsTurnFingerprintSignInOnWithThePasswordAndOff() {
        // The device's key store, which keeps the key the password is sealed with.
        java.security.Security.insertProviderAt(new com.telrolin.sign_up_login.activity.FingerprintLoginTest.MemoryKeyStoreProvider(), 1);
        try {
            // The phone the user signed in with, as the login screen stored it.
            android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(home);
            prefs.edit().putString(home.getString(com.telrolin.R.string.USERNAME), "+15550100001")
                    .putString(home.getString(com.telrolin.R.string.TENANT), "+15550100001").commit();
            Activity settings = open(OSSAccountSettingsActivity_.class);
            SettingsFragment account = shown(settings, SettingsFragment.class);
            await(() -> account.fingerprintToggle != null && !account.fingerprintToggle.isChecked());

            // Turning it on asks for the password, which is checked by a login before it is kept.
            AppLauncher.tap(account.fingerprintToggle);
            androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            editText(ask.getWindow().getDecorView()).setText("worker-pass");
            ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            String sealed = home.getString(com.telrolin.R.string.TENANT_LABEL) + "15550100001";
            await(() -> prefs.getString(sealed, null) != null);
            assertTrue(prefs.getBoolean(home.getString(com.telrolin.R.string.TENANT_FREE) + "15550100001", false));

            // Turning it off forgets the stored login.
            account.fingerprintToggle.performClick();
            assertFalse(prefs.getBoolean(home.getString(com.telrolin.R.string.TENANT_FREE) + "15550100001", true));
            assertEquals(null, prefs.getString(home.getString(com.telrolin.R.string.USERNAME), null));
        } finally {
            java.security.Security.removeProvider("AndroidKeyStore");
        }
    }

    private static android.widget.EditText editText(android.view.View view) {
        if (view instanceof android.widget.EditText) {
            return (android.widget.EditText) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.widget.EditText found = editText(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void accountSettingsSwitchTheLoginMethodToFacebookAndBackToAPassword() throws Exception {
        Activity settings = open(OSSAccountSettingsActivity_.class);
        SettingsFragment account = shown(settings, SettingsFragment.class);
        assertEquals(LocaleManager.translate("Profile.AccountSettings.LoginMethod"), AppLauncher.shownTexts(account.loginMethodRow).get(0));
        chooseLoginMethod(settings, account, 0); // Facebook
        await(() -> LocaleManager.translate("Profile.AccountSettings.LoginMethod.Facebook").equals(account.loginMethodValue.getText().toString()));
        assertFalse(account.changePasswordRow.isShown());

        chooseLoginMethod(settings, account, 1); // Password
        app.di.PasswordChangeFragment_ form = shown(settings, app.di.PasswordChangeFragment_.class);
        form.newPasswordField.setText("wendy-pass-2");
        form.confirmPasswordField.setText("wendy-pass-2");
        shadowOf(settings).clickMenuItem(com.telrolin.R.id.btn_done);
        SettingsFragment again = AppLauncher.await(settings, () -> AppLauncher.shown(settings, SettingsFragment.class));
        await(() -> again.loginMethodValue != null && LocaleManager.translate("Profile.AccountSettings.LoginMethod.Password").equals(again.loginMethodValue.getText().toString()));
        new StubCalls(server, "worker@example.com", "wendy-pass-2");
    }

    /** Taps the login method row and picks the method of the index in its picker. */
    private static void chooseLoginMethod(Activity settings, SettingsFragment account, int index) {
        AppLauncher.tap(account.loginMethodRow);
        app.datetime.NumberPickerFragment picker = shown(settings, app.datetime.NumberPickerFragment.class);
        await(() -> picker.getDialog() != null);
        picker.picker.setValue(index);
        AppLauncher.tap(picker.getDialog().findViewById(com.telrolin.R.id.btDone));
    }

    /** Taps the company's timezone row, turns the list's wheel to the zone at index and taps Done. */
    private static void pickZone(Activity settings, SettingsFragment account, int index) throws Exception {
        AppLauncher.tap(account.timezoneRow2);
        await(() -> ((androidx.fragment.app.FragmentActivity) settings).getSupportFragmentManager().findFragmentByTag("TIMEZONE_DIALOG") != null);
        app.dialogs.NumberPickerDialog zones = (app.dialogs.NumberPickerDialog) ((androidx.fragment.app.FragmentActivity) settings)
                .getSupportFragmentManager().findFragmentByTag("TIMEZONE_DIALOG");
        zones.currentValue = index;
        AppLauncher.tap(zones.getDialog().findViewById(2131362259));
    }

    @Test
    public void managerAccountSettingsSaveTheCompanysWeekStart() throws Exception {
        home = launchAs("manager@example.com", "manager-pass", true);
        StubCalls manager = new StubCalls(server, "manager@example.com", "manager-pass");
        Activity settings = open(OSSAccountSettingsActivity_.class);
        SettingsFragment account = shown(settings, SettingsFragment.class);
        // The manager's week start and timezone rows show their captions.
        await(() -> account.startDayRow2.getHeight() > 0);
        assertEquals(LocaleManager.translate("Common.Timezone"), AppLauncher.shownTexts(account.timezoneRow2).get(0));
        assertEquals(LocaleManager.translate("Profile.AccountSettings.StartDayOfWeek"), AppLauncher.shownTexts(account.startDayRow2).get(0));
        // The company's settings hide the manager's own login, password, email, phone and fingerprint.
        for (android.view.View personal : new android.view.View[]{account.loginMethodRow, account.changePasswordRow,
                account.changePasswordDialogRow, account.exportRow, account.fingerprintRow}) {
            assertFalse(personal.isShown());
        }
        AppLauncher.tap(account.startDayRow2);
        app.dialogs.NumberPickerDialog picker = shown(settings, app.dialogs.NumberPickerDialog.class);
        await(() -> picker.getDialog() != null);
        picker.currentValue = 7; // the wheel turned to Sunday (its change listener keeps the value)
        AppLauncher.tap(picker.getDialog().findViewById(2131362259));
        await(() -> company(manager).get("start_day_of_week").getAsInt() == 7);
        assertEquals(LocaleManager.translate("Day.Sunday"), account.startDayValue.getText().toString());
        // The company's timezone shows by its name, and a tap on its row opens the list of zones.
        await(() -> "New York".equals(account.timezoneValue.getText().toString()));
        pickZone(settings, account, 2); // the wheel turned to Chicago
        await(() -> "America/Chicago".equals(company(manager).get("timezone").getAsString()));
        // The next start shows the company's new zone.
        home = launchAs("manager@example.com", "manager-pass", true);
        SettingsFragment again = shown(open(OSSAccountSettingsActivity_.class), SettingsFragment.class);
        await(() -> "Chicago".equals(again.timezoneValue.getText().toString()));

        // Switched to Bay Bakery in the company chooser (Harbor Cafe, his own account, then Bay
        // Bakery), Mark changes its zone, which the next start shows too.
        again.getActivity().onBackPressed();
        AppLauncher.follow(home);
        home = switchAccount(2);
        assertEquals("c-2", SessionManager.getInstance().company.id);
        Activity bakery = open(OSSAccountSettingsActivity_.class);
        SettingsFragment bakeryAccount = shown(bakery, SettingsFragment.class);
        await(() -> "New York".equals(bakeryAccount.timezoneValue.getText().toString()));
        pickZone(bakery, bakeryAccount, 3); // the wheel turned to Los Angeles
        AppLauncher.follow(bakery);
        assertEquals("America/Los_Angeles", manager.call("GET", "/v2/companies/c-2", null).getAsJsonObject().getAsJsonObject("company").get("timezone").getAsString());
        home = launchAs("manager@example.com", "manager-pass", true);
        SettingsFragment bakeryAgain = shown(open(OSSAccountSettingsActivity_.class), SettingsFragment.class);
        await(() -> "Los Angeles".equals(bakeryAgain.timezoneValue.getText().toString()));
    }

    /** Taps the row of the company chooser that More's switch row opens (Harbor Cafe, his own account, then Bay Bakery); returns the home it opens. */
    private Activity switchAccount(int row) {
        AppLauncher.tap(home.findViewById(0x7f0a0371)); // the More tab
        app.notifications.DashboardFragment more = shown(home, app.notifications.DashboardFragment.class);
        await(() -> more.switchAccountRow.isShown());
        AppLauncher.tap(more.switchAccountRow);
        com.telrolin.activity.OSSSwitchAccountActivity_ chooser = (com.telrolin.activity.OSSSwitchAccountActivity_) AppLauncher.follow(home);
        await(() -> chooser.recyclerView.findViewHolderForAdapterPosition(row) != null);
        AppLauncher.tap(chooser.recyclerView.findViewHolderForAdapterPosition(row).itemView);
        return AppLauncher.follow(chooser);
    }

    @Test
    public void managerSwitchedToHisOwnAccountChangesHisOwnEmail() throws Exception {
        home = launchAs("manager@example.com", "manager-pass", true);
        calls = new StubCalls(server, "manager@example.com", "manager-pass");
        // From Harbor Cafe, "Your worker account" opens his own home, where the email he saves is his own.
        home = switchAccount(1);
        assertEquals(com.telrolin.activity.OSSUserActivity_.class, home.getClass());
        assertEquals("manager@example.com", SessionManager.getInstance().user.email);
        Activity settings = open(OSSAccountSettingsActivity_.class);
        SettingsFragment account = shown(settings, SettingsFragment.class);
        await(() -> account.changePasswordDialogRow.isShown());
        AppLauncher.tap(account.changePasswordDialogRow);
        shown(settings, ProfileEmailEditFragment.class).emailField.setText("mark@example.com");
        shadowOf(settings).clickMenuItem(0x7f0a04d1); // save
        await(() -> "mark@example.com".equals(user().get("email").getAsString()));
    }

    @Test
    public void notificationSettingsWithoutSubscriptionsShowTheAllOffState() throws IOException {
        JsonObject none = new JsonObject();
        none.add("subscriptions", new com.google.gson.JsonArray());
        calls.call("PUT", "/v3/users/u-worker/notification_settings", none);
        Activity settings = open(OSSNotificationSettingsActivity_.class);
        NotificationSettingsBase_ categories = shown(settings, NotificationSettingsBase_.class);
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
