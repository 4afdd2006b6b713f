/*
 * RSA-encrypts strings and files with a public key and decrypts Base64 text with a private key,
 * using RSA/ECB/PKCS1Padding one block at a time. Plaintext is cut into 117-byte slices and
 * ciphertext into 128-byte slices, each passed to its own doFinal call, and the outputs are
 * concatenated. One shared instance comes from getInstance. The keys are parsed from the Base64
 * strings in the static fields and cached in instance fields on first use. decrypt(String) tries
 * kprakey first and, if decryption throws, repeats the work with kprakey2 through decrypt(String,
 * String).
 */
package com.lorvitia.wallet.utils;

import android.os.Build;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class AppSignature {
    private static AppSignature appSignature;
    /**
     * Parsed from kprakey on the first decrypt(String) call; while parsing fails it stays null,
     * and each later call parses again.
     */
    private PrivateKey privateKey;
    /**
     * Filled by getPublicKey itself as a side effect, then reused by encrypt and encryptFile
     * without parsing pubkey again.
     */
    private RSAPublicKey publicKey;

    /**
     * Used only to turn decrypted bytes into a String; encrypt takes bytes with the platform
     * default charset, which is UTF-8 on Android.
     */
    static String CHAR_ENCODING = "UTF-8";
    static String RSA_ALGORITHM = "RSA/ECB/PKCS1Padding";

    /**
     * 117 is 128 minus the 11 bytes that PKCS#1 v1.5 padding needs, so it fits a 128-byte
     * (1024-bit) modulus, the block size MAX_DECRYPT_BLOCK assumes.
     */
    private final static int MAX_ENCRYPT_BLOCK = 117;
    /**
     * Each RSA output block is as long as the modulus, so ciphertext is sliced at 128 bytes,
     * matching what encrypt produces with a 128-byte key.
     */
    private final static int MAX_DECRYPT_BLOCK = 128;

    public static String kprakey = "YOUR_PRIVATE_KEY";
    public static String kprakey2 = "YOUR_PRIVATE_KEY_2";
    public static String pubkey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDMI5LuxIiOPUj/LiUhLxI3evhpEG+QDrCCYz49t6+X6JvUcibDlM/eUcw0a5yhuAHkI5y9H2Ow5peUY8aISsUGK5Quwq3kKvYcdSUlBSYlvF42AemfJf0Xh7tg/GRAMA2xh96jg79pD1B1oycH/WO7pCKHuYEQYux6nQdVhDN8DQIDAQAB";

    private AppSignature() {

    }

    /**
     * Checks for null twice, the second time under the class lock, so threads that pass the first
     * check together still build only one instance.
     */
    public static AppSignature getInstance() {
        if (appSignature == null) {
            synchronized (AppSignature.class) {
                if (appSignature == null) {
                    appSignature = new AppSignature();
                }
            }
        }
        return appSignature;
    }

    /**
     * For 256 bytes of ciphertext, doFinal runs on bytes 0–127 and then 128–255, and the two
     * plaintexts are joined before UTF-8 decoding. An unparseable kprakey throws before the try,
     * so kprakey2 is tried only when decryption itself fails. Null comes back if that second
     * decryption fails too; an unparseable kprakey2 throws instead.
     */
    public String decrypt(String enData) {
        if (privateKey == null)
            privateKey = getPrivateKey(kprakey);
        if (privateKey == null)
            throw new NullPointerException("RSA!");
        try {
            byte[] bytes = Base64.decode(enData, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(RSA_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            int len = bytes.length;
            byte temp[] = null;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int offSet = 0;
            int index = 0;
            // offSet is set to index times the block size, so after n rounds it is n*128; doFinal
            // resets the cipher, letting one instance handle every block.
            while (len - offSet > 0) {
                if (len - offSet > MAX_DECRYPT_BLOCK) {
                    temp = cipher.doFinal(bytes, offSet, MAX_DECRYPT_BLOCK);
                } else {
                    temp = cipher.doFinal(bytes, offSet, len - offSet);
                }
                bos.write(temp, 0, temp.length);
                index++;
                offSet = index * MAX_DECRYPT_BLOCK;
            }
            byte[] resultBytes = bos.toByteArray();
            bos.close();
            return new String(resultBytes, CHAR_ENCODING);
        } catch (Exception e) {
            e.printStackTrace();
            return decrypt(enData, kprakey2);
        }
    }

    /**
     * Example: 250 plaintext bytes become slices of 117, 117 and 16 bytes, giving three 128-byte
     * blocks (384 bytes) before Base64 encoding. An empty string skips the loop and returns an
     * empty string, the same value returned on failure. An unparseable pubkey throws
     * IllegalArgumentException instead.
     */
    public String encrypt(String plainText) {
        if (publicKey == null)
            publicKey = getPublicKey(pubkey);
        if (publicKey == null)
            throw new IllegalArgumentException("RSA~");
        try {
            byte[] pByte = plainText.getBytes();
            Cipher cipher = Cipher.getInstance(RSA_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            int len = pByte.length;
            byte temp[] = null;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int offSet = 0;
            int index = 0;
            while (len - offSet > 0) {
                if (len - offSet > MAX_ENCRYPT_BLOCK) {
                    temp = cipher.doFinal(pByte, offSet, MAX_ENCRYPT_BLOCK);
                } else {
                    temp = cipher.doFinal(pByte, offSet, len - offSet);
                }
                byteArrayOutputStream.write(temp, 0, temp.length);
                index++;
                offSet = index * MAX_ENCRYPT_BLOCK;
            }
            byte[] resultByte = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            return Base64.encodeToString(resultByte, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.d("AppSignature", e.getMessage() + "-->" + e.getLocalizedMessage());
            return "";
        }
    }

    /**
     * 用公钥对文件内容进行RSA加密，并写回原文件
     */
    public File encryptFile(File mFile) {
        // The whole file is loaded into memory and its stream closed before the same path is
        // reopened for writing, because FileOutputStream truncates the file on opening; the
        // ciphertext then replaces the original bytes in place.
        if (publicKey == null)
            publicKey = getPublicKey(pubkey);
        if (publicKey == null)
            throw new IllegalArgumentException("RSA~");

        try {
            //获取文件流转为字节数组
            FileInputStream fileInputStream = new FileInputStream(mFile);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int ch;
            // Reads one byte per call until read returns -1; an empty file yields an empty array,
            // and the file is rewritten empty.
            while ((ch = fileInputStream.read()) != -1) {
                outputStream.write(ch);
            }

            byte[] pByte = outputStream.toByteArray();
            outputStream.close();
            fileInputStream.close();
            //进行加密
            Cipher cipher = Cipher.getInstance(RSA_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            int len = pByte.length;
            byte temp[] = null;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int offSet = 0;
            int index = 0;
            while (len - offSet > 0) {
                if (len - offSet > MAX_ENCRYPT_BLOCK) {
                    temp = cipher.doFinal(pByte, offSet, MAX_ENCRYPT_BLOCK);
                } else {
                    temp = cipher.doFinal(pByte, offSet, len - offSet);
                }
                byteArrayOutputStream.write(temp, 0, temp.length);
                index++;
                offSet = index * MAX_ENCRYPT_BLOCK;
            }
            byte[] resultByte = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();

            //写入文件
            FileOutputStream mFileOutputStream = new FileOutputStream(mFile);
            mFileOutputStream.write(resultByte);
            mFileOutputStream.close();
            return mFile;
        } catch (Exception e) {
            LogUtil.d("AppSignature", e.getMessage() + "-->" + e.getLocalizedMessage());
            // Failure is reported as a File with an empty path rather than an exception, so
            // callers tell failure apart by the returned path.
            return new File("");
        }
    }


    /**
     * Returns null instead of throwing when the text is not valid Base64 or not a PKCS#8 RSA key;
     * both decrypt methods turn that null into a NullPointerException.
     */
    public PrivateKey getPrivateKey(String privateKey) {
        try {
            byte[] bytes = Base64.decode(privateKey, Base64.NO_WRAP);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(bytes);
            KeyFactory keyFactory = null;
            // From API 28 the default provider is asked for RSA; older releases name the BC
            // provider explicitly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                keyFactory = KeyFactory.getInstance("RSA");
            } else {
                keyFactory = KeyFactory.getInstance("RSA", "BC");
            }
            return keyFactory.generatePrivate(keySpec);
        } catch (Exception e) {
            LogUtil.e("getPrivateKey", e.getMessage());
            return null;
        }
    }

    public RSAPublicKey getPublicKey(String publicKey) {
        try {
            byte[] bytes = Base64.decode(publicKey, Base64.NO_WRAP);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(bytes);
            KeyFactory factory = KeyFactory.getInstance("RSA"); //RSA
            return this.publicKey = (RSAPublicKey) factory.generatePublic(keySpec);
        } catch (Exception e) {
            LogUtil.d("RSAPublicKey", e.getMessage().toString());
            return null;
        }
    }

    /**
     * Unlike decrypt(String), the key is parsed again on every call and not cached, and a
     * decryption failure returns null with no further fallback.
     */
    public String decrypt(String enData, String privatePublicKey) {
        PrivateKey privateKey = getPrivateKey(privatePublicKey);
        if (privateKey == null)
            throw new NullPointerException("RSA!");
        try {
            byte[] bytes = Base64.decode(enData, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(RSA_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            int len = bytes.length;
            byte temp[] = null;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int offSet = 0;
            int index = 0;
            while (len - offSet > 0) {
                if (len - offSet > MAX_DECRYPT_BLOCK) {
                    temp = cipher.doFinal(bytes, offSet, MAX_DECRYPT_BLOCK);
                } else {
                    temp = cipher.doFinal(bytes, offSet, len - offSet);
                }
                bos.write(temp, 0, temp.length);
                index++;
                offSet = index * MAX_DECRYPT_BLOCK;
            }
            byte[] resultBytes = bos.toByteArray();
            bos.close();
            return new String(resultBytes, CHAR_ENCODING);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
