/*
 * Receives the biometric prompt's success callback, reads three stored values from the activity's
 * preference store, base64-decodes two of them and has the activity's crypto helper turn them into
 * a password string. The callback runs on the executor handed to the prompt, so the result goes
 * back through runOnUiThread to SetPasswordTextRunnable, which fills the password field and starts
 * login. A decryption failure is logged and leaves the password empty, and the runnable then does
 * nothing.
 */
package com.telrolin.sign_up_login.activity;

import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import androidx.biometric.BiometricPrompt;

public final class DecryptPasswordTask extends BiometricPrompt.AuthenticationCallback {

    /**
     * Owns the preference store, crypto helper and password field used here;
     * SetPasswordTextRunnable reaches the activity through this field.
     */
    public final PasswordLoginActivity activity;

    public DecryptPasswordTask(LoginPasswordActivity_ activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result){
        PasswordLoginActivity loginActivity = this.activity;
        String pass = "";
        try {
            byte[] encodedBytes = Base64.decode(loginActivity.preferenceStore.getTenantCode(loginActivity.getApplicationContext()), Base64.DEFAULT);
            byte[] value = Base64.decode(loginActivity.preferenceStore.getTenantLabel(loginActivity.getApplicationContext()), Base64.DEFAULT);
            if(encodedBytes != null && value != null) {
                String phone = loginActivity.preferenceStore.getTenant(loginActivity.getApplicationContext());
                if(phone != null) {
                    // The plus sign is removed before decrypt, so a stored "+4912345" is passed as
                    // "4912345".
                    phone = phone.replace("+", "");
                    pass = loginActivity.cryptoHelper.decrypt(phone, value, encodedBytes);
                }
            }
        }
        catch(UnrecoverableEntryException | NoSuchAlgorithmException | KeyStoreException | NoSuchPaddingException | NoSuchProviderException | IOException | InvalidKeyException e) {
            Log.e("TAG", "decryptData() called with: " + e.getMessage(), e);
        }
        catch(IllegalBlockSizeException | BadPaddingException | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }

        // Posted even when pass is still empty; SetPasswordTextRunnable ignores an empty string,
        // so a failed decrypt leaves the field untouched.
        loginActivity.runOnUiThread(new SetPasswordTextRunnable(this, pass));
    }
}
