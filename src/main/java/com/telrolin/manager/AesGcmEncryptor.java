/*
 * Encrypts a string with AES-GCM under a key that is generated anew in the Android Keystore on
 * every call, using the given alias. The ciphertext is returned, and the IV the cipher chose is
 * left in the public iv field. A caller must therefore read iv after each encrypt and pass it,
 * with the ciphertext and the same alias, to the decryptor.
 */
package com.telrolin.manager;

import android.security.keystore.KeyGenParameterSpec;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;

public final class AesGcmEncryptor {
   public byte[] iv;

   public final byte[] encrypt(String id, String data) throws UnrecoverableEntryException, NoSuchAlgorithmException, KeyStoreException, NoSuchProviderException, NoSuchPaddingException, InvalidKeyException, IOException, InvalidAlgorithmParameterException, SignatureException, BadPaddingException, IllegalBlockSizeException {
      Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
      KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
      KeyGenParameterSpec keySpec = new KeyGenParameterSpec.Builder(id, 3).setBlockModes("GCM").setEncryptionPaddings("NoPadding").build();
      keyGenerator.init(keySpec);
      // Mode 1 is encryption; since no parameters are given, the cipher picks the IV itself.
      cipher.init(1, keyGenerator.generateKey());
      this.iv = cipher.getIV();
      return cipher.doFinal(data.getBytes("UTF-8"));
   }
}
