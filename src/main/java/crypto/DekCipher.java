package crypto;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.valdenix.hcesdk.exception.DBNotInitialisedException;
import com.valdenix.hcesdk.orm.database.SystemParamData;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.sql.SQLException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.db.CardDatabase;
import app.emv.HexUtils;
import app.emv.Log2;
import dek.CachedLukSecret;
import dek.DekCache;

/**
 * The SDK's key handling. For each exchange with the host a fresh data encryption key (DEK,
 * AES-128) is generated under an alias, cached in DekCache and sent to the host wrapped with the
 * host's RSA public key. What the host returns under that DEK (card profile, issuer key, LUKs,
 * session keys) is decrypted and at once encrypted again under the local storage key before it
 * is stored; the decrypt methods give the clear value back as hex.
 * <p>
 * Values under the DEK and under the storage key are hex of IV (12 bytes) followed by the
 * AES-GCM ciphertext. A field the host sends with a label ("DEK1" for card data, "DEK2" for
 * LUKs) carries that label as GCM associated data. The storage key (AES-256) is a system
 * parameter of the SDK database, made by initialize and made anew after the database is cleared.
 */
public class DekCipher {

    public static final SecureRandom secureRandom = new SecureRandom();

    private static final String STORAGE_KEY_PARAM = "DEK_STORAGE_KEY";
    private static final String LOGTAG = DekCipher.class.getName();
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private static byte[] storageKey;

    /**
     * Loads the storage key, creating it when the database has none. Errors are only logged; the
     * next encrypt or decrypt tries again.
     */
    public static void initialize() {
        synchronized (DekCipher.class) {
            storageKey = null;
        }
        try {
            storageKey();
        } catch (DBNotInitialisedException | SQLException e) {
            Log2.logException(LOGTAG, "Cannot load the storage key", e);
        }
    }

    /**
     * Generates a new DEK for the alias, replacing any cached one, and returns it as hex
     * encrypted with the host's public key (RSA, PKCS#1 v1.5). The DEK stays cached even when the
     * wrapping fails, which returns null.
     */
    public static String wrapDek(String alias, PublicKey mppPublicKey) {
        byte[] dek = new byte[16];
        secureRandom.nextBytes(dek);
        DekCache.cache.put(alias, new CachedLukSecret(System.currentTimeMillis(), dek));
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, mppPublicKey);
            return HexUtils.toHex(cipher.doFinal(dek));
        } catch (GeneralSecurityException e) {
            Log2.logException(LOGTAG, "Cannot wrap the DEK " + alias, e);
            return null;
        }
    }

    /**
     * Same as wrapDek.
     */
    public static String encryptDek(String alias, PublicKey mppPublicKey) {
        return wrapDek(alias, mppPublicKey);
    }

    /**
     * Encrypts the PAN (hex digits, padded with F to whole bytes) under the alias's DEK for the
     * host. Null when no DEK is cached under the alias.
     */
    public static String encryptPan(String alias, String pan) {
        CachedLukSecret secret = DekCache.getSecret(alias);
        if (secret == null) {
            Log2.logMessage(LOGTAG, "No DEK for " + alias);
            return null;
        }
        try {
            return HexUtils.toHex(encrypt(secret.key, HexUtils.hexToBytes(pan), null));
        } catch (GeneralSecurityException e) {
            Log2.logException(LOGTAG, "Cannot encrypt the PAN", e);
            return null;
        }
    }

    /**
     * Takes a value the host encrypted under the alias's DEK with the given label, and returns it
     * encrypted under the storage key. Null for a null value, a missing DEK or a value that does
     * not decrypt.
     */
    public static String reencrypt(String alias, String label, String value)
            throws DBNotInitialisedException, SQLException {
        if (value == null) {
            return null;
        }
        CachedLukSecret secret = DekCache.getSecret(alias);
        if (secret == null) {
            Log2.logMessage(LOGTAG, "No DEK for " + alias);
            return null;
        }
        byte[] clear;
        try {
            clear = decrypt(secret.key, HexUtils.hexToBytes(value), label);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log2.logException(LOGTAG, "Cannot decrypt a value under " + alias, e);
            return null;
        }
        return store(clear);
    }

    /**
     * Same as reencrypt.
     */
    public static String encryptField(String alias, String label, String value)
            throws DBNotInitialisedException, SQLException {
        return reencrypt(alias, label, value);
    }

    /**
     * Same as reencrypt.
     */
    public static String encryptLuk(String alias, String label, String value)
            throws DBNotInitialisedException, SQLException {
        return reencrypt(alias, label, value);
    }

    /**
     * Re-encrypts a key the host wrapped under the alias's DEK (without a label) under the
     * storage key.
     */
    public static String unwrapKey(String alias, String wrappedKey)
            throws DBNotInitialisedException, SQLException {
        return reencrypt(alias, null, wrappedKey);
    }

    /**
     * The clear value, as hex, of a value stored by the methods above. Null for null or for a
     * value that does not decrypt under the current storage key.
     */
    public static String decrypt(String stored) throws DBNotInitialisedException, SQLException {
        if (stored == null) {
            return null;
        }
        byte[] key = storageKey();
        try {
            return HexUtils.toHex(decrypt(key, HexUtils.hexToBytes(stored), null));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log2.logException(LOGTAG, "Cannot decrypt a stored value", e);
            return null;
        }
    }

    /**
     * Same as decrypt.
     */
    public static String decryptHex(String stored) throws DBNotInitialisedException, SQLException {
        return decrypt(stored);
    }

    /**
     * Same as decrypt.
     */
    public static String decryptField(String stored) throws DBNotInitialisedException, SQLException {
        return decrypt(stored);
    }

    /**
     * Same as decrypt, for the stored session keys.
     */
    public static String checkKey(String stored) throws DBNotInitialisedException, SQLException {
        return decrypt(stored);
    }

    /**
     * A hex key as the DES routines of CryptoTool take it: one character per key byte.
     */
    public static String prepareKey(String hexKey) {
        return new String(HexUtils.hexToBytes(hexKey), StandardCharsets.ISO_8859_1);
    }

    private static String store(byte[] clear) throws DBNotInitialisedException, SQLException {
        try {
            return HexUtils.toHex(encrypt(storageKey(), clear, null));
        } catch (GeneralSecurityException e) {
            Log2.logException(LOGTAG, "Cannot encrypt under the storage key", e);
            return null;
        }
    }

    private static synchronized byte[] storageKey() throws DBNotInitialisedException, SQLException {
        if (storageKey == null) {
            Dao<SystemParamData, Long> dao = CardDatabase.getInstance().provider.getSystemParamDao();
            SystemParamData row = dao.queryForFirst(dao.queryBuilder().where()
                    .eq(SystemParamData.PARAM_ID, new SelectArg(STORAGE_KEY_PARAM)).prepare());
            if (row == null || row.getValue() == null) {
                byte[] key = new byte[32];
                secureRandom.nextBytes(key);
                if (row == null) {
                    row = new SystemParamData(STORAGE_KEY_PARAM, HexUtils.toHex(key));
                } else {
                    row.setValue(HexUtils.toHex(key));
                }
                dao.createOrUpdate(row);
                storageKey = key;
            } else {
                storageKey = HexUtils.hexToBytes(row.getValue());
            }
        }
        return storageKey;
    }

    private static byte[] encrypt(byte[] key, byte[] clear, String label) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        secureRandom.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, iv));
        if (label != null) {
            cipher.updateAAD(label.getBytes(StandardCharsets.UTF_8));
        }
        byte[] sealed = cipher.doFinal(clear);
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
        System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
        return out;
    }

    private static byte[] decrypt(byte[] key, byte[] sealed, String label) throws GeneralSecurityException {
        if (sealed.length < IV_LENGTH) {
            throw new GeneralSecurityException("Encrypted value too short");
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                new GCMParameterSpec(TAG_BITS, sealed, 0, IV_LENGTH));
        if (label != null) {
            cipher.updateAAD(label.getBytes(StandardCharsets.UTF_8));
        }
        return cipher.doFinal(sealed, IV_LENGTH, sealed.length - IV_LENGTH);
    }
}
