package com.bangcle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class CryptoToolTest {

    private static final byte[] K1 = bytes("0123456789ABCDEF");
    private static final byte[] K2 = bytes("FEDCBA9876543210");
    private static final byte[] DATA = bytes("4E6F77206973207468652074696D6520");

    private static byte[] bytes(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }

    /** A key as CryptoTool takes it: one character per key byte. */
    private static String key(byte[]... parts) {
        StringBuilder sb = new StringBuilder();
        for (byte[] part : parts) {
            sb.append(new String(part, StandardCharsets.ISO_8859_1));
        }
        return sb.toString();
    }

    private static byte[] expected(String algorithm, byte[] key, int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(algorithm + "/ECB/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, algorithm));
        return cipher.doFinal(data);
    }

    @Test
    public void desMatchesJavaxDes() throws Exception {
        assertArrayEquals(expected("DES", K1, Cipher.ENCRYPT_MODE, DATA),
                CryptoTool.desEncryptByteArr(DATA, key(K1), null));
    }

    @Test
    public void tdesWithDoubleLengthKeyIsK1K2K1AndRoundTrips() throws Exception {
        byte[] k1k2k1 = bytes("0123456789ABCDEFFEDCBA98765432100123456789ABCDEF");
        byte[] cipherText = CryptoTool.tdesEncryptByteArr(DATA, key(K1, K2), null);
        assertArrayEquals(expected("DESede", k1k2k1, Cipher.ENCRYPT_MODE, DATA), cipherText);
        assertArrayEquals(DATA, CryptoTool.tdesDecryptByteArr(cipherText, key(K1, K2), null));
    }

    @Test
    public void tdesWithTripleLengthKeyMatchesJavax() throws Exception {
        byte[] k3 = bytes("89ABCDEF01234567");
        assertArrayEquals(expected("DESede", bytes("0123456789ABCDEFFEDCBA987654321089ABCDEF01234567"),
                Cipher.DECRYPT_MODE, DATA), CryptoTool.tdesDecryptByteArr(DATA, key(K1, K2, k3), null));
    }

    @Test
    public void failuresGiveNull() {
        // not whole blocks, key too short, key of a length triple DES has not
        assertNull(CryptoTool.desEncryptByteArr(bytes("0102030405"), key(K1), null));
        assertNull(CryptoTool.desEncryptByteArr(DATA, "short", null));
        assertNull(CryptoTool.tdesEncryptByteArr(DATA, key(K1), null));
    }
}
