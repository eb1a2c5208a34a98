/*
 * Drives fingerprint login end to end under Robolectric. It covers turning it on in the account
 * settings, the offer the home screen queues after login, and a later login where a successful
 * biometric prompt fills the password and moves on. Tests set the biometric shadow to report that
 * authentication is possible, log in through the base class's launchAs, and step through screens
 * and dialogs with AppLauncher's waits and taps. setUp registers an in-memory AndroidKeyStore
 * provider before each test and tearDown removes it. Key generation and key lookup during
 * encryption and decryption therefore resolve to one static map of AES keys.
 */
package com.telrolin.sign_up_login.activity;

import static com.telrolin.sign_up_login.activity.AccountTestSupport.await;
import static com.telrolin.sign_up_login.activity.AccountTestSupport.nextStarted;
import static com.telrolin.sign_up_login.activity.AccountTestSupport.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.di.SettingsFragment;

import org.robolectric.RuntimeEnvironment;

import com.telrolin.R;
import com.telrolin.activity.OSSSplashActivity_;
import com.telrolin.activity.profile.OSSAccountSettingsActivity_;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppLauncher;
import testsupport.JobTest;

/**
 * Fingerprint login: the password stored encrypted (AesGcmEncryptor) is decrypted after the
 * biometric prompt succeeds and logs in. Robolectric's biometric shadows stand in for the sensor;
 * an in-memory "AndroidKeyStore" provider stands in for the device key store.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintLoginTest extends JobTest {
    @Before
    public void setUp() {
        // Position 1 puts this provider ahead of any other, so KeyStore "AndroidKeyStore" lookups
        // and unqualified AES KeyGenerator requests find it first.
        Security.insertProviderAt(new MemoryKeyStoreProvider(), 1);
    }

    @After
    public void tearDown() {
        // Removal is by name, the one the provider's constructor registers. The static key map is
        // not cleared here.
        Security.removeProvider("AndroidKeyStore");
    }

    @Test
    public void fingerprintLoginTurnedOnAgainInTheSettingsLogsIn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        launchAs("worker@example.com", "worker-pass", false);
        // The number as its verification stored it (VerifyCodeCallback), without its "+".
        prefs.edit().putString(context.getString(R.string.TENANT), "15550100001").commit();
        // The settings fragment and its toggle are awaited rather than read at once because they
        // appear only after the screen's later work has run.
        Activity settings = AppLauncher.follow(Robolectric.buildActivity(OSSAccountSettingsActivity_.class).setup().get());
        AppLauncher.await(() -> AppLauncher.shown(settings, SettingsFragment.class) != null);
        SettingsFragment account = AppLauncher.shown(settings, SettingsFragment.class);
        AppLauncher.await(() -> account.fingerprintToggle != null);

        // On with the password, off, and on again: each time on asks for the password.
        turnOnWithPassword(account);
        // This click turns the toggle off between the two turn-on calls, so the second call checks
        // that turning it on again asks for the password once more.
        account.fingerprintToggle.performClick();
        turnOnWithPassword(account);

        ShadowBiometricManager biometrics = Shadow.extract(context.getSystemService(BiometricManager.class));
        biometrics.setCanAuthenticate(true);
        // The phone number extra matches the TENANT value stored above, the number under which the
        // password was saved.
        Intent intent = new Intent(context, LoginPasswordActivity_.class).putExtra("phoneNumber", "15550100001");
        LoginPasswordActivity_ screen = Robolectric.buildActivity(LoginPasswordActivity_.class, intent).setup().get();
        // The app's start paused the frames: the clock moves as the app waits (AppLauncher.await).
        AppLauncher.await(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        // Success must both fill the field with the decrypted password and start the splash
        // screen. The field check proves that decryption returns exactly what was typed into the
        // settings dialog.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        AppLauncher.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(OSSSplashActivity_.class.getName(), screen(shadowOf(screen).getNextStartedActivity()));
        assertEquals("worker-pass", screen.passwordField.getText().toString());
    }

    @Test
    public void theHomesFingerprintOfferWaitsItsTurnShowsItsTextsAndButtonsAndIsDeclined() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowBiometricManager biometrics = Shadow.extract(context.getSystemService(BiometricManager.class));
        biometrics.setCanAuthenticate(true);
        // The worker's home offers it once its connections have loaded: after the shifts to confirm
        // and behind the company's request, in the home's queue of dialogs.
        androidx.fragment.app.FragmentActivity home = (androidx.fragment.app.FragmentActivity) launchAs("worker@example.com", "worker-pass", false);
        androidx.fragment.app.DialogFragment shifts = AppLauncher.await(home, () -> (androidx.fragment.app.DialogFragment)
                home.getSupportFragmentManager().findFragmentByTag("SHIFT_CONFIRMATION_DIALOG"));
        // The shift confirmation dialog is first in the home's queue and must be dismissed before
        // the next dialog appears.
        AppLauncher.tap(shifts.getDialog().findViewById(2131362003)); // OK, got it
        app.dialogs.ConnectionRequestDialogFragment request = AppLauncher.await(home, () -> AppLauncher.shown(home, app.dialogs.ConnectionRequestDialogFragment.class));
        // While the connection request shows, the fingerprint offer must not exist yet, which
        // proves it waits behind the request.
        assertEquals(null, home.getSupportFragmentManager().findFragmentByTag("ENABLE_FINGERPRINT_DIALOG"));
        AppLauncher.tap(request.getDialog().findViewById(R.id.btnMaybeLater));
        androidx.fragment.app.DialogFragment offer = AppLauncher.await(home, () -> (androidx.fragment.app.DialogFragment)
                home.getSupportFragmentManager().findFragmentByTag("ENABLE_FINGERPRINT_DIALOG"));
        // Taking the parent of one of the offer's views gives the whole card, so shownTexts covers
        // all its texts in layout order.
        View card = (View) offer.getDialog().findViewById(2131363318).getParent();
        // Laid out on the screen, the card shows its texts and both buttons.
        AppLauncher.await(() -> card.getHeight() > 0);
        // Both button labels are compared upper-cased, as the buttons display them.
        assertEquals(java.util.Arrays.asList(com.telrolin.manager.LocaleManager.translate("Login.Dialog.Fingerprint.Title"),
                com.telrolin.manager.LocaleManager.translate("Login.Dialog.Fingerprint.SubTitle"),
                com.telrolin.manager.LocaleManager.translate("Login.Dialog.TouchId.Desc"),
                com.telrolin.manager.LocaleManager.translate("Login.Dialog.Fingerprint.Activate").toUpperCase(),
                com.telrolin.manager.LocaleManager.translate("Login.Dialog.TouchId.Cancel").toUpperCase()), AppLauncher.shownTexts(card));
        AppLauncher.tap(offer.getDialog().findViewById(2131362017)); // not now
        AppLauncher.await(() -> !offer.isAdded());
        // Declining closes the offer and records in the LOGIN_METHOD_ASKED preference that the
        // question was put.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.LOGIN_METHOD_ASKED), false));
    }

    @Test
    public void useFingerprintOnTheHomesOfferAsksForThePasswordAndTheNextLoginByFingerprintReachesTheHome() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowBiometricManager biometrics = Shadow.extract(context.getSystemService(BiometricManager.class));
        biometrics.setCanAuthenticate(true);
        // Sam's home and Mark's company home keep no password: USE FINGERPRINT asks for it.
        for (String[] user : new String[][] {{"sam@example.com", "sam-pass", "5550100003"}, {"manager@example.com", "manager-pass", "5550100002"}}) {
            // Each on a phone that has not asked yet and keeps no password, logged in with the number
            // as its verification stored it (VerifyCodeCallback), without its "+".
            PreferenceManager.getDefaultSharedPreferences(context).edit().remove(context.getString(R.string.LOGIN_METHOD_ASKED))
                    .remove(context.getString(R.string.PASSWORD))
                    .putString(context.getString(R.string.TENANT), "1" + user[2]).commit();
            // Both accounts run the full cycle in turn on the same application and preferences,
            // which is why the preferences are reset at the top of each pass. The third launchAs
            // argument differs for the manager account.
            boolean manager = user[0].startsWith("manager");
            androidx.fragment.app.FragmentActivity home = (androidx.fragment.app.FragmentActivity) launchAs(user[0], user[1], manager);
            // Only the worker's home shows the shift confirmation dialog, so only it is dismissed.
            if (!manager) {
                AppLauncher.tap(AppLauncher.await(home, () -> (androidx.fragment.app.DialogFragment)
                        home.getSupportFragmentManager().findFragmentByTag("SHIFT_CONFIRMATION_DIALOG")).getDialog().findViewById(2131362003)); // OK, got it
            }
            androidx.fragment.app.DialogFragment offer = AppLauncher.await(home, () -> (androidx.fragment.app.DialogFragment)
                    home.getSupportFragmentManager().findFragmentByTag("ENABLE_FINGERPRINT_DIALOG"));
            View use = offer.getDialog().findViewById(R.id.add_password_button);
            // The button is tapped only once it has been laid out with a non-zero height.
            AppLauncher.await(() -> use.getHeight() > 0);
            AppLauncher.tap(use);
            // The password request is recognised as the latest AppCompat AlertDialog that is
            // showing, then checked by its title text.
            AppLauncher.await(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            assertTrue(user[0], AppLauncher.shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                    .contains(com.telrolin.manager.LocaleManager.translate("Profile.AccountSettings.LoginMethod.Dialog.SavePassword.Title")));
            android.app.Dialog ask = ShadowDialog.getLatestDialog();
            editText(ask.getWindow().getDecorView()).setText(user[1]);
            AppLauncher.tap(ask.findViewById(android.R.id.button1)); // OK
            // The confirmation is taken as any latest dialog other than the password one. It must
            // carry the enabled text before OK closes it.
            android.app.Dialog on = AppLauncher.await(home, () -> ShadowDialog.getLatestDialog() != ask ? ShadowDialog.getLatestDialog() : null);
            assertTrue(user[0], AppLauncher.shownTexts(on.getWindow().getDecorView())
                    .contains(com.telrolin.manager.LocaleManager.translate("Profile.AccountSettings.LoginMethod.Dialog.Fingerprint.Enabled")));
            AppLauncher.tap(on.findViewById(android.R.id.button1)); // OK

            // More → Log out; the app starts again at the server picker, Back opens the login.
            AppLauncher.tap(home.findViewById(0x7f0a0371)); // the More tab
            // The logout row belongs to the dashboard fragment shown under the More tab, so that
            // fragment is awaited before the tap.
            AppLauncher.tap(AppLauncher.await(home, () -> AppLauncher.shown(home, app.notifications.DashboardFragment.class)).logoutRow);
            Activity picker = AppLauncher.follow(home);
            picker.onBackPressed();
            LoginActivity_ login = (LoginActivity_) AppLauncher.follow(picker);
            // The number is typed without the leading 1 that the TENANT value at the top of the
            // loop carries.
            login.phoneEdit.setText(user[2]);
            AppLauncher.tap(login.clearButton); // Next
            SMSCodeActivity_ code = (SMSCodeActivity_) AppLauncher.follow(login);
            code.codeInput.setText("123456");
            AppLauncher.tap(code.nextButton);
            LoginPasswordActivity_ password = (LoginPasswordActivity_) AppLauncher.follow(code);
            // The finger on the sensor fills the password and logs in.
            AppLauncher.await(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
            Activity again = AppLauncher.follow(password);
            // Each assertion carries the account's email as its message, so a failure names the
            // pass it came from. The class check shows the login reached the user screen.
            assertEquals(user[0], user[1], password.passwordField.getText().toString());
            assertEquals(user[0], com.telrolin.activity.OSSUserActivity_.class, again.getClass());
        }
    }

    /**
     * Clicking the toggle to turn it on opens an AlertDialog with a password field. The helper
     * fills that field and confirms, then waits for a different dialog before returning, so the
     * caller's next click starts from a settled state.
     */
    private static void turnOnWithPassword(SettingsFragment account) {
        account.fingerprintToggle.performClick();
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        editText(ask.getWindow().getDecorView()).setText("worker-pass");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The password is kept once a login with it succeeds; a confirmation then shows.
        AppLauncher.await(() -> ShadowDialog.getLatestDialog() != ask);
    }

    /**
     * Depth-first search returning the first EditText under the view, or null if there is none.
     * The ViewGroup test in the loop condition ends the loop at once for plain views.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Keeps AES keys in memory under their key store alias, as the device key store does. */
    public static final class MemoryKeyStoreProvider extends Provider {
        /**
         * Shared by Generator and Store through every provider instance. Because it is static,
         * keys made in one test stay visible to later tests in the same class loader.
         */
        static final Map<String, SecretKey> KEYS = new HashMap<>();

        public MemoryKeyStoreProvider() {
            // Only the KeyStore type and the AES key generator are registered, so requests for any
            // other algorithm go to other providers.
            super("AndroidKeyStore", "1.0", "in-memory key store for tests");
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }

        public static final class Generator extends KeyGeneratorSpi {
            /**
             * Set only by the parameter-spec init. After the other two init forms it stays null,
             * and the generated key is then filed under a null map key.
             */
            private String alias;

            @Override
            protected void engineInit(SecureRandom random) {
            }

            @Override
            protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
                // The cast requires a KeyGenParameterSpec, the spec type for keys of the Android
                // key store. Its alias becomes the map key.
                alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
            }

            @Override
            protected void engineInit(int keysize, SecureRandom random) {
            }

            @Override
            protected SecretKey engineGenerateKey() {
                try {
                    // SunJCE is named explicitly because this provider sits first and also answers
                    // for AES, so an unnamed request would come back here. The 256-bit key is
                    // recorded under the alias before it is returned, which is how Store finds it
                    // later.
                    KeyGenerator aes = KeyGenerator.getInstance("AES", "SunJCE");
                    aes.init(256);
                    SecretKey key = aes.generateKey();
                    KEYS.put(alias, key);
                    return key;
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        public static final class Store extends KeyStoreSpi {
            @Override
            public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
                SecretKey key = KEYS.get(alias);
                // An unknown alias yields null rather than an exception.
                return key == null ? null : new KeyStore.SecretKeyEntry(key);
            }

            @Override
            public Key engineGetKey(String alias, char[] password) {
                // The password argument is ignored, since keys are held without protection.
                return KEYS.get(alias);
            }

            @Override
            public Certificate[] engineGetCertificateChain(String alias) {
                // Secret keys carry no certificates, so every certificate query answers null or
                // false.
                return null;
            }

            @Override
            public Certificate engineGetCertificate(String alias) {
                return null;
            }

            @Override
            public Date engineGetCreationDate(String alias) {
                return null;
            }

            /**
             * Setting entries from outside does nothing: keys enter the map only through
             * Generator.
             */
            @Override
            public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            }

            @Override
            public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            }

            @Override
            public void engineSetCertificateEntry(String alias, Certificate cert) {
            }

            @Override
            public void engineDeleteEntry(String alias) {
                // After removal a lookup of the alias returns null, and a new key can be generated
                // under it.
                KEYS.remove(alias);
            }

            @Override
            public Enumeration<String> engineAliases() {
                // Aliases, size and containment all read the same map, so they match what
                // Generator has stored.
                return Collections.enumeration(KEYS.keySet());
            }

            @Override
            public boolean engineContainsAlias(String alias) {
                return KEYS.containsKey(alias);
            }

            @Override
            public int engineSize() {
                return KEYS.size();
            }

            @Override
            public boolean engineIsKeyEntry(String alias) {
                return KEYS.containsKey(alias);
            }

            @Override
            public boolean engineIsCertificateEntry(String alias) {
                return false;
            }

            @Override
            public String engineGetCertificateAlias(Certificate cert) {
                return null;
            }

            @Override
            public void engineStore(OutputStream stream, char[] password) {
            }

            @Override
            public void engineLoad(InputStream stream, char[] password) {
            }
        }
    }
}
