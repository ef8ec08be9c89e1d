/*
 * Public methods never throw: any failure, a null text or key included, comes back as null. Both
 * decrypt forms end in the private decrypt, and every cipher gets its key from cipher, so the key
 * derivation is defined once.
 */
package com.dralenex;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Device crypto: AES/ECB/PKCS5Padding keyed by the MD5 of the key; Base64 text, or upper-case hex
 * in the old form.
 */
public class AppCrypto {

  public static String encrypt(String text, String key) {
    try {
      byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
      return Base64.encodeToString(data, Base64.NO_WRAP);
    } catch (Exception e) {
      return null;
    }
  }

  public static String decrypt(String text, String key) {
    try {
      return decrypt(Base64.decode(text, Base64.NO_WRAP), key);
    } catch (Exception e) {
      return null;
    }
  }

  public static String decryptOld(String text, String key) {
    try {
      // An odd length drops the last digit; "E17B" gives 2 bytes, not a whole 16-byte block, so
      // doFinal throws and the answer is null.
      byte[] data = new byte[text.length() / 2];
      for (int i = 0; i < data.length; i++) {
        // parseInt accepts either letter case; "E1" parses to 225 and the byte cast stores -31,
        // while a non-hex pair throws and yields null.
        data[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
      }
      return decrypt(data, key);
    } catch (Exception e) {
      return null;
    }
  }

  public static String deviceKey(String id, String seed) {
    StringBuilder sb = new StringBuilder();
    for (byte b : md5(id + seed)) {
      // A Byte formatted with %02x prints as unsigned, so -31 becomes "e1", giving 32 lower-case
      // digits in all.
      sb.append(String.format("%02x", b));
    }
    return sb.toString();
  }

  private static String decrypt(byte[] data, String key) throws Exception {
    return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(data), StandardCharsets.UTF_8);
  }

  private static Cipher cipher(int mode, String key) throws Exception {
    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
    // MD5 always yields 16 bytes, so this is AES-128 whatever the key length.
    cipher.init(mode, new SecretKeySpec(md5(key), "AES"));
    return cipher;
  }

  private static byte[] md5(String text) {
    try {
      return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }
}
