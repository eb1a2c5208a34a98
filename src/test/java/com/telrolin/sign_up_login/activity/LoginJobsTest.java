/*
 * Drives each account screen in Robolectric, starting from an intent and checking where it leads:
 * the landing pages, phone-number login, SMS code, the fallbacks for an unverified number, email
 * and password login, password reset, and the business web sign-up. Each step fills the screen's
 * fields, clicks its button and reads the intent the screen started with nextStarted. A step that
 * continues is built from that intent, so extras such as phoneNumber carry from screen to screen.
 * Results are checked on the shared SessionManager singleton and against the stub server in the
 * server field that JobTest supplies.
 */
package com.telrolin.sign_up_login.activity;

import static com.telrolin.sign_up_login.activity.AccountTestSupport.await;
import static com.telrolin.sign_up_login.activity.AccountTestSupport.nextStarted;
import static com.telrolin.sign_up_login.activity.AccountTestSupport.screen;
import static com.telrolin.sign_up_login.activity.AccountTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.telrolin.activity.OSSSplashActivity_;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppLauncher;
import testsupport.JobTest;

/** The account jobs, each from its first screen, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends JobTest {

    /**
     * Builds an explicit intent for the screen from string extras given as alternating key and
     * value, so with(X, "phoneNumber", "n", "pin", "p") adds two extras and with(X) adds none. An
     * odd count makes extras[i + 1] run past the end of the array on the last key.
     */
    private static Intent with(Class<?> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    @Test
    public void introPagesLeadToTheMobileNumberLogin() throws Exception {
        // The install status is not a String, so it is added with putExtra after with() rather
        // than passed to it.
        Intent intent = with(OSSLandingActivity.class).putExtra("app_install_status", InstallStatus.APP_INTRO);
        OSSLandingActivity landing = Robolectric.buildActivity(OSSLandingActivity.class, intent).setup().get();
        // The landing screen's pager adapter holds exactly three intro pages for this status.
        assertEquals(3, landing.pagerAdapter.getCount());
        // The server picker first (bool_7f050008); back from it, the login.
        android.app.Activity picker = AppLauncher.follow(landing);
        assertEquals(com.telrolin.activity.SettingsActivity_.class, picker.getClass());
        // Going back from the picker is what makes it start the login, so the second follow is
        // taken from the picker and not from the landing screen.
        picker.onBackPressed();
        assertEquals(LoginActivity_.class, AppLauncher.follow(picker).getClass());
    }

    @Test
    public void newNumberGetsACodeAndTheRightCodeOpensActivation() throws Exception {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        // The region code is filled in after setup, so the test waits for "US" before typing; the
        // phone extra asserted below carries a leading 1 for that region.
        await(() -> "US".equals(login.regionCode));
        login.phoneEdit.setText("2025550143");
        // On this screen the click on clearButton is what submits the number.
        login.clearButton.performClick();
        Intent toCode = nextStarted(login);
        assertEquals(SMSCodeActivity_.class.getName(), screen(toCode));
        // The ten digits typed come back in the extra with the country prefix 1 in front.
        assertEquals("12025550143", toCode.getStringExtra("phoneNumber"));

        // The code screen is built from the started intent, so it receives the phoneNumber extra
        // the login screen set.
        SMSCodeActivity_ code = Robolectric.buildActivity(SMSCodeActivity_.class, toCode).setup().get();
        // The six digits here are the code the stub accepts; the next test uses all zeros as the
        // wrong code.
        code.codeInput.setText("123456");
        code.nextButton.performClick();
        Intent toActivation = nextStarted(code);
        // A number the stub does not know leads from a correct code to the activation (sign-up)
        // form, and the number goes with it.
        assertEquals(SignUpWorkerActivationActivity_.class.getName(), screen(toActivation));
        assertEquals("12025550143", toActivation.getStringExtra("phoneNumber"));
    }

    @Test
    public void aWrongCodeCannotBeVerifiedForANewOrAKnownNumber() throws Exception {
        // The first number is unknown to the stub and the second is the known worker's, so a wrong
        // code is checked on both paths.
        for (String number : new String[]{"12025550143", "15550100001"}) {
            SMSCodeActivity_ code = Robolectric.buildActivity(SMSCodeActivity_.class,
                    with(SMSCodeActivity_.class, "phoneNumber", number)).setup().get();
            code.codeInput.setText("000000");
            code.nextButton.performClick();
            // The number is the assertion message, so a failure shows which of the two numbers
            // went wrong.
            assertEquals(number, CouldNotVerifyActivity_.class.getName(), screen(nextStarted(code)));
        }
    }

    @Test
    public void anUnverifiedNumberSignsInWithAnEmailAndPassword() throws Exception {
        CouldNotVerifyActivity_ notVerified = Robolectric.buildActivity(CouldNotVerifyActivity_.class,
                with(CouldNotVerifyActivity_.class, "phoneNumber", "12025550143")).setup().get();
        notVerified.findViewById(2131362611).performClick(); // "Sign in using email"
        Intent toEmail = nextStarted(notVerified);
        assertEquals(LoginEmailActivity_.class.getName(), screen(toEmail));
        // Each following screen is built from the intent the previous one started, so the email
        // reaches the password screen through its extras.
        LoginEmailActivity_ email = Robolectric.buildActivity(LoginEmailActivity_.class, toEmail).setup().get();
        email.emailField.setText("worker@example.com");
        email.nextButton.performClick();
        Intent toPassword = nextStarted(email);
        assertEquals(LoginPasswordActivity_.class.getName(), screen(toPassword));

        LoginPasswordActivity_ password = Robolectric.buildActivity(LoginPasswordActivity_.class, toPassword).setup().get();
        // The password screen's title shows the email carried in from the email screen.
        assertEquals("worker@example.com", password.titleText.getText().toString());
        password.passwordField.setText("worker-pass");
        password.loginButton.performClick();
        assertEquals(OSSSplashActivity_.class.getName(), screen(nextStarted(password)));
        // A successful login fills the session's user with the stub's worker, whose id is
        // "u-worker".
        assertEquals("u-worker", SessionManager.getInstance().user.id);
    }

    @Test
    public void anInvalidNumberIsRefusedBeforeAnyCall() throws Exception {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        await(() -> "US".equals(login.regionCode));
        // Two digits cannot be a valid number, so the screen rejects them on the field itself.
        login.phoneEdit.setText("12");
        login.clearButton.performClick();
        // Idling the main looper runs any work the click posted, so the error and the absence of a
        // started screen are checked afterward.
        shadowOf(Looper.getMainLooper()).idle();
        // getError returns a CharSequence, so it is turned into a String to compare it with the
        // translated message.
        assertEquals(LocaleManager.translate("Errors.InvalidPhoneNumber"), String.valueOf(login.phoneEdit.getError()));
        // No screen was started, which shows the number was refused before any server call could
        // move the flow on.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void passwordLoginStartsTheAppAgainInTheNewSessionWhoseSettingsNameThePassword() throws Exception {
        // Starts straight on the password screen with only the known worker's number, as after a
        // verified code.
        LoginPasswordActivity_ screen = Robolectric.buildActivity(LoginPasswordActivity_.class,
                with(LoginPasswordActivity_.class, "phoneNumber", "15550100001")).setup().get();
        screen.passwordField.setText("worker-pass");
        testsupport.AppLauncher.tap(screen.loginButton);
        assertEquals(OSSSplashActivity_.class.getName(), screen(nextStarted(screen)));
        assertEquals("u-worker", SessionManager.getInstance().user.id);
        // At the app's next start, the account settings show the login method the user logged in with.
        testsupport.AppLauncher.launch();
        android.app.Activity settings = testsupport.AppLauncher.follow(Robolectric.buildActivity(com.telrolin.activity.profile.OSSAccountSettingsActivity_.class).setup().get());
        // Waits until the account settings fragment is shown in that activity, then keeps a
        // reference to it.
        app.di.SettingsFragment account = testsupport.AppLauncher.await(settings, () -> testsupport.AppLauncher.shown(settings, app.di.SettingsFragment.class));
        // The login method value is filled in later, so both its presence and its translated text
        // are awaited.
        testsupport.AppLauncher.await(() -> account.loginMethodValue != null
                && LocaleManager.translate("Profile.AccountSettings.LoginMethod.Password").equals(account.loginMethodValue.getText().toString()));
    }

    @Test
    public void aWrongPasswordShowsTheServersError() throws Exception {
        testsupport.AppLauncher.launch(); // the app's start loads the texts (and pauses frames: the clock moves them)
        LoginPasswordActivity_ screen = Robolectric.buildActivity(LoginPasswordActivity_.class,
                with(LoginPasswordActivity_.class, "phoneNumber", "15550100001")).setup().get();
        screen.passwordField.setText("not-the-password");
        screen.loginButton.performClick();
        // The message shown is the text the server returned for the wrong password.
        testsupport.AppLauncher.await(() -> shows(screen, "Wrong login or password."));
        // A failed login starts no screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aResetCodeAndNewPasswordLogIn() throws Exception {
        // The pin extra is given together with the number, so the reset screen opens as if the
        // code step had already passed.
        ForgotPasswordActivity_ reset = Robolectric.buildActivity(ForgotPasswordActivity_.class,
                with(ForgotPasswordActivity_.class, "phoneNumber", "15550100001", "pin", "123456")).setup().get();
        reset.passwordEdit.setText("brand-new-pass");
        reset.doneButton.performClick();
        // Setting a long enough new password logs the user in and restarts the app at the splash.
        assertEquals(OSSSplashActivity_.class.getName(), screen(nextStarted(reset)));
    }

    @Test
    public void aShortNewPasswordIsRefusedOnTheField() throws Exception {
        ForgotPasswordActivity_ reset = Robolectric.buildActivity(ForgotPasswordActivity_.class,
                with(ForgotPasswordActivity_.class, "phoneNumber", "15550100001", "pin", "123456")).setup().get();
        // Five characters are refused by the field's own check.
        reset.passwordEdit.setText("short");
        reset.doneButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the presence of an error is checked, not its wording.
        assertFalse(reset.passwordEdit.getError() == null);
        assertNull(shadowOf(reset).getNextStartedActivity());
    }

    @Test
    public void theWebSignUpOfABusinessLogsInAsItsManager() throws Exception {
        // The url extra points the web screen at the stub server's root.
        RegisterEmployerActivity_ web = Robolectric.buildActivity(RegisterEmployerActivity_.class,
                with(RegisterEmployerActivity_.class, "url", server.root, "phoneNumber", "15550100002")).setup().get();
        // What the sign-up page hands to the app once the business is registered.
        web.new AuthJavascriptBridge().performAutoLogin("{\"access_token\":\"tok-1\",\"refresh_token\":\"ref-1\"}");
        Intent next = nextStarted(web);
        assertEquals(OSSSplashActivity_.class.getName(), screen(next));
        // The splash is told through this extra that the login came from an employer sign-up.
        assertTrue(next.getBooleanExtra("employerSignupLogin", false));
        assertEquals("tok-1", SessionManager.getInstance().sessionToken);
        // The access token from the JSON becomes the session token, and the alternate preference
        // key flag is set.
        assertTrue(AppUtils.useAltPrefKey);
    }
}
