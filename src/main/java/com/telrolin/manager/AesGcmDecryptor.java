/*
 * Decrypts AES-GCM data with a secret key kept in the Android Keystore under an alias the caller
 * gives, and returns the plaintext as UTF-8. The keystore is loaded once in the constructor. Each
 * decrypt call looks up the alias and, when no entry exists, generates an AES key under that
 * alias.
 */
package com.telrolin.manager;

import android.security.keystore.KeyGenParameterSpec;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class AesGcmDecryptor {
   public final KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");

   public AesGcmDecryptor() throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException {
      // The Android Keystore must be loaded, with no input stream, before any entry can be read.
      keyStore.load(null);
   }

   public final String decrypt(String id, byte[] data, byte[] iv) throws UnrecoverableEntryException, NoSuchAlgorithmException, KeyStoreException, NoSuchProviderException, NoSuchPaddingException, InvalidKeyException, IOException, BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException {
      Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
      // The tag length is 128 bits, and iv must be the one the cipher produced when the data was
      // encrypted.
      GCMParameterSpec spec = new GCMParameterSpec(128, iv);
      SecretKey secretKey;
      if (this.keyStore.getEntry(id, null) != null) {
         secretKey = ((KeyStore.SecretKeyEntry) this.keyStore.getEntry(id, null)).getSecretKey();
      } else {
         KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
         // Purpose 3 combines encrypt and decrypt, the same spec the encryptor uses for an alias.
         KeyGenParameterSpec keySpec = new KeyGenParameterSpec.Builder(id, 3).setBlockModes("GCM").setEncryptionPaddings("NoPadding").build();
         keyGenerator.init(keySpec);
         secretKey = keyGenerator.generateKey();
      }

      if (secretKey != null) {
         cipher.init(2, secretKey, spec);
         // doFinal checks the GCM tag and throws when data, iv and key do not belong together.
         byte[] decryptedBytes = cipher.doFinal(data);
         if (decryptedBytes != null) {
            return new String(decryptedBytes, "UTF-8");
         }
      }
      return "";
   }
}
