package crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.db.CardDatabase;
import app.emv.HexUtils;
import dek.DekCache;
import storage.AndroidDbProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DekCipherTest {

    private static final String ALIAS = "_dek_acct_provision_";

    private KeyPair hostKeys;

    @Before
    public void setUp() throws Exception {
        CardDatabase.instance = new CardDatabase(new AndroidDbProvider(RuntimeEnvironment.getApplication()));
        DekCipher.initialize();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        hostKeys = generator.generateKeyPair();
    }

    @After
    public void tearDown() {
        CardDatabase.instance.provider.close();
        CardDatabase.instance = null;
        DekCache.cache.clear();
    }

    /** What the host does with a value for the SDK: AES-GCM under the DEK, label as AAD. */
    private static String hostEncrypt(byte[] dek, String label, byte[] clear) throws Exception {
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(dek, "AES"), new GCMParameterSpec(128, iv));
        if (label != null) {
            cipher.updateAAD(label.getBytes(StandardCharsets.UTF_8));
        }
        return HexUtils.toHex(iv) + HexUtils.toHex(cipher.doFinal(clear));
    }

    private byte[] hostUnwrap(String wrapped) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, hostKeys.getPrivate());
        return rsa.doFinal(HexUtils.hexToBytes(wrapped));
    }

    @Test
    public void hostValueIsStoredUnderStorageKeyAndDecryptsToItsHex() throws Exception {
        byte[] dek = hostUnwrap(DekCipher.wrapDek(ALIAS, hostKeys.getPublic()));
        assertArrayEquals(DekCache.getSecret(ALIAS).key, dek);

        String luk = "00112233445566778899AABBCCDDEEFF";
        String stored = DekCipher.encryptLuk(ALIAS, "DEK2", hostEncrypt(dek, "DEK2", HexUtils.hexToBytes(luk)));
        assertNotEquals(luk, stored);
        assertEquals(luk, DekCipher.decrypt(stored));

        // the storage key survives a reload from the database
        DekCipher.initialize();
        assertEquals(luk, DekCipher.decrypt(stored));
    }

    @Test
    public void wrongLabelOrMissingDekGivesNull() throws Exception {
        byte[] dek = hostUnwrap(DekCipher.wrapDek(ALIAS, hostKeys.getPublic()));
        String fromHost = hostEncrypt(dek, "DEK1", HexUtils.hexToBytes("0102"));
        assertNull(DekCipher.reencrypt(ALIAS, "DEK2", fromHost));
        assertNull(DekCipher.reencrypt("_no_such_dek_", "DEK1", fromHost));
    }

    @Test
    public void sessionKeyWithoutLabelRoundTrips() throws Exception {
        byte[] dek = hostUnwrap(DekCipher.wrapDek("_dek_secure_messaging", hostKeys.getPublic()));
        String stored = DekCipher.unwrapKey("_dek_secure_messaging", hostEncrypt(dek, null, HexUtils.hexToBytes("A1B2")));
        assertEquals("A1B2", DekCipher.checkKey(stored));
    }
}
