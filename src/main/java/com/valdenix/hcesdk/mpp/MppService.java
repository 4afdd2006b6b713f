/*
 * Holds the wallet and requester credentials and the host's RSA public key, all read from
 * ConfigService once when the shared instance is built. It also computes MACs keyed by the
 * requester key: an 8-byte triple-DES CBC-MAC, returned as 16 hex characters.
 */
package com.valdenix.hcesdk.mpp;

import com.valdenix.hcesdk.api.service.ConfigService;

import crypto.DekCipher;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.emv.HexUtils;
import app.emv.Log2;

public class MppService {
    public static String LOGTAG = MppService.class.getCanonicalName();

    public static MppService mppService = null;

    private static String wbVersion = "44";

    private SecureRandom secureRandom = new SecureRandom();

    private String walletID;

    public String requesterID;

    public String requesterKey;

    private PublicKey mppPublicKey;

    private Integer mppPubKeyId;

    public static MppService getMppService() {
        if (mppService == null) {
            mppService = new MppService();
        }
        return mppService;
    }

    /**
     * Fields are filled in order, so if a config read or parse throws, the fields after it stay
     * null and only a log line records it. A key that the RSA factory rejects leaves just
     * mppPublicKey null. The key id is parsed as decimal, and the modulus and exponent as hex.
     */
    public MppService() {
        secureRandom.setSeed(System.currentTimeMillis());

        try {
            walletID = ConfigService.getInstance().getWalletID();
            requesterID = ConfigService.getInstance().getRequesterID();
            requesterKey = ConfigService.getInstance().getRequesterKey();
            setMppPubKeyId(new Integer(ConfigService.getInstance().getPublicKeyID()));
            BigInteger modulus = new BigInteger(ConfigService.getInstance().getPublicKeyModulus(), 16);
            BigInteger exponent = new BigInteger(ConfigService.getInstance().getPublicKeyExponent(), 16);
            RSAPublicKeySpec spec = new RSAPublicKeySpec(modulus, exponent);
            PublicKey publicKey = null;
            try {
                publicKey = KeyFactory.getInstance("RSA").generatePublic(spec);
                mppPublicKey = publicKey;
            } catch (Exception e) {
                e.getMessage();
            }
        } catch (Exception e) {
            Log2.logMessage(LOGTAG, "Error in setting the configuratio paramaters");
        }
    }

    public static String getWbVersion() {
        return wbVersion;
    }

    public String getBangBangWBVersion() {
        return getWbVersion();
    }

    public String getRequesterID() {
        return requesterID;
    }

    public Integer getMppPubKeyId() {
        return mppPubKeyId;
    }

    public PublicKey getMppPublicKey() {
        return mppPublicKey;
    }

    public String getWalletID() {
        return walletID;
    }

    public void setMppPubKeyId(Integer mppPubKeyId) {
        this.mppPubKeyId = mppPubKeyId;
    }

    public void setWalletID(String walletID) {
        this.walletID = walletID;
    }

    /**
     * Pads the hex data, encrypts it with two-key triple DES in CBC mode under a zero IV and keeps
     * only the last block, so every block affects the result. Example: data 1122334455 becomes
     * 1122334455800000, one 8-byte block, and the MAC is that block's ciphertext. Data already a
     * multiple of 16 hex digits gains a whole extra block, 8000000000000000.
     */
    public String getMACbyRequesterKey(String data){
        String requesterKey = this.requesterKey;
        SecureRandom secRand = DekCipher.secureRandom;
        // Odd-length data is only logged, not rejected, and processing continues.
        if ((data.length() % 2) == 1) {
            String msg = "Data hex to encrypt is not even length";
            Log2.logMessage("c.c", msg);
        }
        // pad with 80 and then 00 up to a multiple of 8 bytes
        StringBuffer sb = new StringBuffer(data);
        sb.append("80");
        while ((sb.length() % 16) != 0) {
            sb.append("00");
        }
        data = sb.toString();
        int tripleESSize = 24;
        int desSize = 16;
        byte[] keyBytes = new byte[tripleESSize];
        byte[] rawBaseKey = HexUtils.hexToBytes(requesterKey);
        // requesterKey must decode to at least 16 bytes; its first 8 bytes are copied again as the
        // third key part, giving the K1 K2 K1 layout DESede expects for a double-length key.
        System.arraycopy(rawBaseKey, 0, keyBytes, 0, desSize);
        System.arraycopy(rawBaseKey, 0, keyBytes, desSize, desSize / 2);
        byte[] unencryptedKeyBytes = HexUtils.hexToBytes(data);

        String cryptoType = "DESede";
        byte[] defIV = new byte[8];
        int mode = Cipher.ENCRYPT_MODE;
        String encryptedKeyBytes = null;
        try {
            String transform = cryptoType + "/CBC/NoPadding";

            SecretKeySpec key = new SecretKeySpec(keyBytes, cryptoType);
            IvParameterSpec iv = new IvParameterSpec(defIV);
            Cipher cipher = Cipher.getInstance(transform);
            cipher.init(mode, key, iv);
            byte[] encryptedBytes = cipher.doFinal(unencryptedKeyBytes);

            encryptedKeyBytes = HexUtils.toHex(encryptedBytes);

        } catch (Exception e) {

            e.printStackTrace();
        }

        // The last 16 hex digits are the final ciphertext block, which is the CBC-MAC.
        String subStr = encryptedKeyBytes.substring(encryptedKeyBytes.length() - 16, encryptedKeyBytes.length());

        return subStr;
    }


}
