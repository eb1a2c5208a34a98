/*
 * Walks a new worker through the activation form, whose intent carries the phone number and a
 * HelloResponse, and through the terms dialog it opens on submit. The tests follow either the
 * email and password path to the profile picture or the Facebook path to the location step.
 * signUpWithFacebook is the shared Facebook sign-up. Tests that log back in set
 * SessionManager.instance to null so the next getInstance starts a fresh session, while the stub
 * server keeps the account created earlier in the same test. sendTheJetportAddress completes the
 * location step by picking the only suggestion.
 */
package com.telrolin.sign_up_login.activity;

import static com.telrolin.sign_up_login.activity.AccountTestSupport.nextStarted;
import static com.telrolin.sign_up_login.activity.AccountTestSupport.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.dialogs.TermsDialogFragment;
import app.model.misc.HelloResponse;

import com.telrolin.activity.OSSSplashActivity_;
import com.telrolin.manager.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.JobTest;

/** A new worker fills in the activation form, accepts the terms, and is signed up and logged in. */
@RunWith(RobolectricTestRunner.class)
public class WorkerSignUpTest extends JobTest {
    @Test
    public void aNewWorkerSignsUpLogsInAndGoesOnToTheProfilePicture() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The form receives the server's hello response as an extra; a status of 200 and a time
        // zone are all this test sets on it.
        HelloResponse hello = new HelloResponse();
        hello.status = 200;
        hello.timeZone = "America/New_York";
        Intent intent = new Intent(context, SignUpWorkerActivationActivity_.class)
                .putExtra("phoneNumber", "12025550143").putExtra("helloResponse", hello);
        SignUpWorkerActivationActivity_ form = Robolectric.buildActivity(SignUpWorkerActivationActivity_.class, intent).setup().get();
        form.firstNameField.setText("Nina");
        form.lastNameField.setText("Novak");
        form.emailField.setText("nina@example.com");
        form.passwordField.setText("nina-pass-1");
        form.submitButton.performClick();
        // The terms dialog is shown through the fragment manager, so the looper is idled before
        // the dialog is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();

        TermsDialogFragment terms = (TermsDialogFragment) form.getSupportFragmentManager().findFragmentByTag("TERMS_CONDITION_DIALOG");
        assertNotNull(terms);
        // The box is checked before the agree text is clicked, in the order a user would follow.
        terms.checkIcon.performClick();
        terms.agreeText.performClick();

        // Although the dialog was clicked, the next screen is started by the form activity, so it
        // is read from the form.
        Intent next = nextStarted(form);
        assertEquals(AddProfilePictureActivity_.class.getName(), screen(next));
        // Signing up also logs in: the session's user holds the email entered in the form.
        assertEquals("nina@example.com", SessionManager.getInstance().user.email);
        // The picture screen opens on its round photo view.
        AddProfilePictureActivity_ picture = Robolectric.buildActivity(AddProfilePictureActivity_.class, next).setup().get();
        assertNotNull(picture.photoView);
    }

    @Test
    public void theActivationFormsSubmitButtonReadsActivate() throws Exception {
        // Only the button's text is checked here, so the hello response needs no time zone.
        HelloResponse hello = new HelloResponse();
        hello.status = 200;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignUpWorkerActivationActivity_.class)
                .putExtra("phoneNumber", "12025550143").putExtra("helloResponse", hello);
        SignUpWorkerActivationActivity_ form = Robolectric.buildActivity(SignUpWorkerActivationActivity_.class, intent).setup().get();
        // shownTexts returns every text the button shows, and it must be exactly the one word.
        assertEquals(java.util.Arrays.asList("ACTIVATE"), testsupport.AppLauncher.shownTexts(form.submitButton));
    }

    /** A new number signs up with Facebook from the activation form; returns the next screen's intent. */
    private static Intent signUpWithFacebook(String phoneNumber) throws Exception {
        HelloResponse hello = new HelloResponse();
        hello.status = 200;
        hello.timeZone = "America/New_York";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignUpWorkerActivationActivity_.class)
                .putExtra("phoneNumber", phoneNumber).putExtra("helloResponse", hello);
        SignUpWorkerActivationActivity_ form = Robolectric.buildActivity(SignUpWorkerActivationActivity_.class, intent).setup().get();
        // After this click the same terms dialog gates the Facebook sign-up as it does the form
        // submit.
        form.backButton.performClick(); // sign up with Facebook
        shadowOf(Looper.getMainLooper()).idle();
        TermsDialogFragment terms = (TermsDialogFragment) form.getSupportFragmentManager().findFragmentByTag("TERMS_CONDITION_DIALOG");
        terms.checkIcon.performClick();
        terms.agreeText.performClick();
        // Returns the intent started after the terms are accepted, for the caller to check or to
        // build the next screen from.
        return nextStarted(form);
    }

    @Test
    public void aNewWorkerSignsUpWithFacebookAndGoesOnToTheLocation() throws Exception {
        Intent next = signUpWithFacebook("12025550144");
        assertEquals(GetLocationActivity_.class.getName(), screen(next));
        // The location screen is told through this extra that the account came from Facebook.
        assertTrue(next.getBooleanExtra("isFacebookLogin", false));
        assertEquals("12025550144", SessionManager.getInstance().user.phone);
    }

    @Test
    public void aWorkerSignedUpWithFacebookLogsInWithFacebook() throws Exception {
        // The sign-up only creates the account on the stub; its returned intent is not needed.
        signUpWithFacebook("12025550144");
        // Clearing the singleton makes the phone asserted below come from the Facebook login and
        // not from the sign-up's session.
        SessionManager.instance = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginFacebookActivity_.class).putExtra("phoneNumber", "12025550144");
        LoginFacebookActivity_ login = Robolectric.buildActivity(LoginFacebookActivity_.class, intent).setup().get();
        login.facebookButton.performClick();
        assertEquals(OSSSplashActivity_.class.getName(), screen(nextStarted(login)));
        assertEquals("12025550144", SessionManager.getInstance().user.phone);
    }

    /** Picks the suggested place for "jetport" in the location step and sends it. */
    private static void sendTheJetportAddress(GetLocationActivity_ step) {
        // Typing the query fills the place adapter, which is awaited until it holds exactly one
        // suggestion.
        step.locationInput.setText("jetport");
        testsupport.AppLauncher.await(() -> step.placeAdapter.getCount() == 1);
        // Clicks the first suggestion through the field's listener, passing null for the parent
        // and view and zero for position and id.
        step.locationInput.getOnItemClickListener().onItemClick(null, null, 0, 0);
        testsupport.AppLauncher.await(() -> step.selectedAddress != null);
        step.nextButton.performClick();
        // The step finishes once the address is sent, so waiting for isFinishing means the save
        // has completed.
        testsupport.AppLauncher.await(step::isFinishing);
    }

    @Test
    public void aWorkerSignedUpWithFacebookSeesNoNullNameOnTheMorePage() throws Exception {
        // The location step saves the user with its address, and without a first or last name.
        GetLocationActivity_ step = Robolectric.buildActivity(GetLocationActivity_.class, signUpWithFacebook("12025550144")).setup().get();
        sendTheJetportAddress(step);
        // The app's next start, in the new session: the More page shows no "null" name.
        SessionManager.instance = null;
        android.app.Activity home = testsupport.AppLauncher.launch();
        home.findViewById(0x7f0a0371).performClick(); // the More tab
        // Waits until the More tab's dashboard fragment is shown and keeps it for the name checks.
        app.notifications.DashboardFragment more = testsupport.AppLauncher.await(home, () -> testsupport.AppLauncher.shown(home, app.notifications.DashboardFragment.class));
        testsupport.AppLauncher.follow(home);
        // The account has no first or last name, so both the name and the avatar initials must be
        // empty instead of showing "null".
        assertEquals("", more.nameText.getText().toString());
        assertEquals("", more.avatarIcon.initialsText.getText().toString());
    }

    @Test
    public void anUnverifiedNumberSignsInWithFacebook() throws Exception {
        signUpWithFacebook("12025550144");
        SessionManager.instance = null;
        // Starts a new session on the code screen for the number that signed up with Facebook.
        Intent toCode = new Intent(RuntimeEnvironment.getApplication(), SMSCodeActivity_.class).putExtra("phoneNumber", "12025550144");
        SMSCodeActivity_ code = Robolectric.buildActivity(SMSCodeActivity_.class, toCode).setup().get();
        // A wrong code leads to the could-not-verify screen, built here from the intent the code
        // screen started.
        code.codeInput.setText("000000");
        code.nextButton.performClick();
        CouldNotVerifyActivity_ notVerified = Robolectric.buildActivity(CouldNotVerifyActivity_.class, nextStarted(code)).setup().get();
        // The could-not-verify screen's Facebook button shows just the one label.
        assertEquals(java.util.Arrays.asList("Facebook"), testsupport.AppLauncher.shownTexts(notVerified.facebookButton));
        testsupport.AppLauncher.tap(notVerified.facebookButton);
        assertEquals(OSSSplashActivity_.class.getName(), screen(nextStarted(notVerified)));
        // Logging in through that button restores the Facebook account, found by its phone number.
        assertEquals("12025550144", SessionManager.getInstance().user.phone);
    }

    @Test
    public void theLocationStepSendsTheAddressPickedFromTheSuggestions() throws Exception {
        // Logs in as the known worker before opening the location step directly.
        launchAs("worker@example.com", "worker-pass", false);
        // The step after the profile picture, as its next button opens it.
        GetLocationActivity_ step = Robolectric.buildActivity(GetLocationActivity_.class).setup().get();
        sendTheJetportAddress(step);
        // Reads the worker back from the stub server with the worker's own credentials and takes
        // the address the step saved.
        com.google.gson.JsonObject address = new testsupport.StubCalls(server, "worker@example.com", "worker-pass").user().getAsJsonObject("address");
        assertEquals("Portland International Jetport", address.get("label").getAsString());
        // The longitude is compared with a tolerance of 1e-6, since it is read back as a double.
        assertEquals(-70.3093, address.get("lng").getAsDouble(), 1e-6);
    }
}
