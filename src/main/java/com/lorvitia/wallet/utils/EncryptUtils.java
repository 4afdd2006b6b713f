package com.lorvitia.wallet.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the values the app keeps on the device (account, phone area, passwords): AES, with
 * the cipher text as Base64. An empty or null value stays as it is, so an unset entry read with
 * the default "" gives "". The app's real key is not in the sources; KEY is a placeholder of the
 * right length, like the other keys in the app.
 */
public class EncryptUtils {

    private static final String KEY = "YOUR_LOCAL_KEY16";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String DataConvEnc(String data) {
        if (data == null || data.isEmpty()) {
            return data;
        }
        try {
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String DataConvDec(String data) {
        if (data == null || data.isEmpty()) {
            return data;
        }
        try {
            byte[] decrypted = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(data, Base64.NO_WRAP));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
