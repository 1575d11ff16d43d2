/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using Base64 without line
 * breaks as the text form of the ciphertext. Both directions rebuild the key and IV on each call
 * from the current environment, so text encrypted under one environment choice only decrypts while
 * the same choice holds. Failures are caught and printed: decrypt then returns null and encrypt
 * returns an empty string.
 */
package app.common;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

import envconfig.EnvSelector;

public class AesUtils {
    public static String decrypt(String message) {
        try {
            IvParameterSpec iv = new IvParameterSpec(ivKey().getBytes());
            SecretKeySpec skeySpec = new SecretKeySpec(secretKey().getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            // Base64 decoding runs before the cipher, so malformed Base64, a wrong key or bad
            // padding all end in the catch block and give null.
            return new String(cipher.doFinal(Base64.decode(message, Base64.NO_WRAP)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encrypt(String message) {
        try {
            IvParameterSpec iv = new IvParameterSpec(ivKey().getBytes());
            SecretKeySpec skeySpec = new SecretKeySpec(secretKey().getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            // getBytes here and when building the key and IV uses the platform default charset,
            // and decrypt builds its String with the same default.
            return Base64.encodeToString(cipher.doFinal(message.getBytes()), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String ivKey() {
        // CBC needs a 16-byte IV, so these strings must encode to exactly 16 bytes, or cipher.init
        // throws and the caller gets the failure result.
        return isOnline() ? "IV_PLACEHOLDER_A" : "IV_PLACEHOLDER_B";
    }

    private static String secretKey() {
        return isOnline() ? "KEY_PLACEHOLDER_AAAAAAAAAAAAAAAA" : "KEY_PLACEHOLDER_BBBBBBBBBBBBBBBB";
    }

    /**
     * Preview and online environments share the first key and IV pair; every other environment
     * uses the second pair.
     */
    private static boolean isOnline() {
        return EnvSelector.INSTANCE.isPreview() || EnvSelector.INSTANCE.isOnline();
    }
}
