// Stand-in for com.bangcle.CryptoTool, the static crypto helper of a white-box security SDK that
// no package registry serves. Only the members the HCE SDK calls, doing the work with javax.crypto:
// single DES and two- or three-key triple DES in ECB mode without padding (the callers pad and
// chain themselves), and a device fingerprint.
package com.bangcle;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;

public class CryptoTool {

    /**
     * A fingerprint of the device: the upper-case hex SHA-256 of its build fingerprint,
     * manufacturer, model and hardware. Null if no digest is available.
     */
    public static String getFpInfo() {
        try {
            String device = Build.FINGERPRINT + "|" + Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.HARDWARE;
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(device.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * DES-encrypts whole 8-byte blocks. The key is one character per key byte; its first 8 bytes
     * are used. The third argument is not used (callers pass null). Null on any failure.
     */
    public static byte[] desEncryptByteArr(byte[] data, String key, Object unused) {
        try {
            DESKeySpec spec = new DESKeySpec(key.getBytes(StandardCharsets.ISO_8859_1));
            return run("DES/ECB/NoPadding", Cipher.ENCRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(spec), data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Triple-DES-encrypts whole 8-byte blocks with a 16-byte (K1 K2 K1) or 24-byte key given one
     * character per key byte. The third argument is not used. Null on any failure.
     */
    public static byte[] tdesEncryptByteArr(byte[] data, String key, Object unused) {
        return tdes(Cipher.ENCRYPT_MODE, data, key);
    }

    /**
     * The reverse of tdesEncryptByteArr. Null on any failure.
     */
    public static byte[] tdesDecryptByteArr(byte[] data, String key, Object unused) {
        return tdes(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] tdes(int mode, byte[] data, String key) {
        try {
            byte[] keyBytes = key.getBytes(StandardCharsets.ISO_8859_1);
            if (keyBytes.length == 16) {
                keyBytes = Arrays.copyOf(keyBytes, 24);
                System.arraycopy(keyBytes, 0, keyBytes, 16, 8);
            } else if (keyBytes.length != 24) {
                return null;
            }
            return run("DESede/ECB/NoPadding", mode,
                    SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(keyBytes)), data);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] run(String transformation, int mode, Key key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(mode, key);
        return cipher.doFinal(data);
    }
}
