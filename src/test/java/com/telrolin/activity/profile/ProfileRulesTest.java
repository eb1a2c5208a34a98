/*
 * Checks that the account settings forms for name, email, phone and password refuse bad values,
 * leaving the server's user untouched, and send good ones. Each test taps a row of the
 * SettingsFragment, fills the shown form's fields and saves through the activity's menu.
 * saveRefused checks each refusal by the error on the field, and stored or a fresh StubCalls
 * sign-in shows what the server holds. Accepted saves are polled with await until the server
 * reflects them.
 */
package com.telrolin.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppLauncher.await;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.di.NameFragment;
import app.di.PasswordChangeFragment_;
import app.di.ProfileEmailEditFragment;
import app.di.SettingsFragment;
import app.profile.phone.ProfilePhoneFragment;

import com.telrolin.R;
import com.telrolin.manager.LocaleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import testsupport.AppLauncher;
import testsupport.StubCalls;

/**
 * The rules the account settings forms apply before they send anything (name, email, phone,
 * password), each form opened from its row of the worker's account settings. A refused value
 * leaves the server's user as it was; an accepted one reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest extends ProfileJobTest {
    /**
     * Set for each test by openAccountSettings, which JUnit runs after the superclass's startApp,
     * so home and calls already exist.
     */
    private Activity settings;
    private SettingsFragment account;

    @Before
    public void openAccountSettings() {
        settings = open(OSSAccountSettingsActivity_.class);
        account = shown(settings, SettingsFragment.class);
    }

    /** The signed-in user's field as the server holds it. */
    private String stored(String field) {
        // Fetches the user again on each call, so an await loop sees the server change.
        return user().get(field).getAsString();
    }

    /** Taps the form's save item; a refused value gets an error on its field and nothing is sent. */
    private void saveRefused(int saveItem, EditText field) {
        // Clearing the error first keeps an error left by an earlier attempt from passing the
        // check.
        field.setError(null);
        shadowOf(settings).clickMenuItem(saveItem);
        // Lets the save's effects run before the field is checked.
        AppLauncher.follow(settings);
        assertNotNull(field.getError());
    }

    @Test
    public void nameNeedsBothParts() {
        account.integrationsRow.performClick();
        NameFragment name = shown(settings, NameFragment.class);
        name.firstNameInput.setText("");
        // Each refusal has the other field valid, so the error must land on the field named.
        saveRefused(0x7f0a04d1, name.firstNameInput);
        name.firstNameInput.setText("Wanda");
        name.lastNameInput.setText("");
        saveRefused(0x7f0a04d1, name.lastNameInput);
        // Neither refused save changed the stored last name.
        assertEquals("Walker", stored("last_name"));

        name.lastNameInput.setText("Wells");
        shadowOf(settings).clickMenuItem(0x7f0a04d1);
        // Polls until both parts reach the server.
        await(() -> "Wanda".equals(stored("first_name")) && "Wells".equals(stored("last_name")));
    }

    @Test
    public void emailMustBeAnAddress() {
        account.changePasswordDialogRow.performClick();
        ProfileEmailEditFragment email = shown(settings, ProfileEmailEditFragment.class);
        email.emailField.setText("");
        saveRefused(0x7f0a04d1, email.emailField);
        // Neither an address without "@" nor one whose domain has no dot may be accepted.
        email.emailField.setText("wendy.example.com");
        saveRefused(0x7f0a04d1, email.emailField);
        email.emailField.setText("wendy@example");
        saveRefused(0x7f0a04d1, email.emailField);
        assertEquals("worker@example.com", stored("email"));
    }

    @Test
    public void phoneMustBeAPossibleNumberAndChangesOnceThePinComesBack() {
        account.exportRow.performClick();
        ProfilePhoneFragment phone = shown(settings, ProfilePhoneFragment.class);
        // Waits until the fragment has its dial code before a number is typed and checked.
        await(() -> phone.dialCode != null);
        phone.phoneInput.setText("12345");
        saveRefused(R.id.thisone, phone.phoneInput);
        assertEquals("+15550100001", stored("phone"));

        phone.phoneInput.setText("5550100009");
        // Cleared so the check below shows that the accepted number raised no error.
        phone.phoneInput.setError(null);
        shadowOf(settings).clickMenuItem(R.id.thisone);
        // An accepted number opens a pin dialog instead of being sent at once.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertNull(phone.phoneInput.getError());
        // The number changes only with the texted pin (the seed's 123456).
        assertEquals("+15550100001", stored("phone"));
        AlertDialog pin = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) pin.findViewById(R.id.pin_input)).setText("123456");
        pin.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Compares only the end, so however the stored number is prefixed, the new digits are what
        // counts.
        await(() -> stored("phone").endsWith("5550100009"));
    }

    @Test
    public void newPasswordNeedsEightCharactersTwiceAndTheCurrentOne() throws IOException {
        account.changePasswordRow.performClick();
        PasswordChangeFragment_ password = shown(settings, PasswordChangeFragment_.class);
        // Each step leaves only one field wrong: too short, then mismatched confirmation, then
        // empty current password.
        password.currentPasswordField.setText("worker-pass");
        password.newPasswordField.setText("short");
        password.confirmPasswordField.setText("short");
        saveRefused(R.id.btn_done, password.newPasswordField);
        password.newPasswordField.setText("long-enough");
        password.confirmPasswordField.setText("long-enougj");
        saveRefused(R.id.btn_done, password.confirmPasswordField);
        password.confirmPasswordField.setText("long-enough");
        password.currentPasswordField.setText("");
        saveRefused(R.id.btn_done, password.currentPasswordField);
        // Signing in with the old password still works, so none of the refused saves changed it;
        // the constructor throws IOException on a refused sign-in.
        new StubCalls(server, "worker@example.com", "worker-pass");

        password.currentPasswordField.setText("worker-pass");
        shadowOf(settings).clickMenuItem(R.id.btn_done);
        // Retries a sign-in with the new password until the server accepts it.
        await(() -> {
            try {
                new StubCalls(server, "worker@example.com", "long-enough");
                return true;
            } catch (IOException refused) {
                return false;
            }
        });
    }

    @Test
    public void aWrongCurrentPasswordIsRefusedWithTheServersMessage() throws IOException {
        account.changePasswordRow.performClick();
        PasswordChangeFragment_ password = shown(settings, PasswordChangeFragment_.class);
        password.currentPasswordField.setText("not-my-pass");
        password.newPasswordField.setText("long-enough");
        password.confirmPasswordField.setText("long-enough");
        shadowOf(settings).clickMenuItem(R.id.btn_done);
        // Waits for the server's translated error message to appear among the screen's visible
        // texts.
        await(() -> AppLauncher.visibleTexts(settings).contains(LocaleManager.translate("errors.invalid_password")));
        // The password stays as it was.
        new StubCalls(server, "worker@example.com", "worker-pass");
    }
}
