package app.emv;

import android.util.Base64;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Payload protection of the secure messages exchanged with the MPP: a JWE in compact form with
 * direct key agreement ("dir") and AES-CBC with HMAC-SHA2 (RFC 7518, 5.2). The session's MAC key
 * and encryption key together make the content key; the claims set holds one claim, and the
 * session ID travels as the key ID in the protected header.
 */
public class JweTokens {

    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Encrypts {claimName: claimValue} under the two session keys, which must be of the same
     * length (16, 24 or 32 bytes).
     */
    public static String createToken(byte[] encKey, byte[] macKey, String sessionId, String claimName,
                                     String claimValue) throws GeneralSecurityException {
        JsonObject header = new JsonObject();
        header.addProperty("alg", "dir");
        header.addProperty("enc", encName(encKey, macKey));
        header.addProperty("kid", sessionId);
        JsonObject claims = new JsonObject();
        claims.addProperty(claimName, claimValue);

        String protectedHeader = encode(header.toString().getBytes(StandardCharsets.UTF_8));
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(encKey, "AES"), new IvParameterSpec(iv));
        byte[] cipherText = cipher.doFinal(claims.toString().getBytes(StandardCharsets.UTF_8));
        byte[] tag = authenticationTag(macKey, protectedHeader, iv, cipherText);

        // the encrypted key part is empty with direct key agreement
        return protectedHeader + ".." + encode(iv) + "." + encode(cipherText) + "." + encode(tag);
    }

    /**
     * Checks and decrypts a token made as createToken does, and returns the named claim: the
     * text of a string claim, or the JSON of any other. Null when the claim is absent.
     */
    public static String decryptClaim(byte[] encKey, byte[] macKey, String token, String claimName)
            throws GeneralSecurityException {
        String[] parts = token.split("\\.", -1);
        if (parts.length != 5) {
            throw new GeneralSecurityException("Not a compact JWE");
        }
        byte[] iv = decode(parts[2]);
        byte[] cipherText = decode(parts[3]);
        byte[] tag = decode(parts[4]);
        if (!MessageDigest.isEqual(tag, authenticationTag(macKey, parts[0], iv, cipherText))) {
            throw new GeneralSecurityException("JWE authentication tag mismatch");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(encKey, "AES"), new IvParameterSpec(iv));
        String plainText = new String(cipher.doFinal(cipherText), StandardCharsets.UTF_8);

        JsonElement claim = JsonParser.parseString(plainText).getAsJsonObject().get(claimName);
        if (claim == null || claim.isJsonNull()) {
            return null;
        }
        if (claim.isJsonPrimitive() && claim.getAsJsonPrimitive().isString()) {
            return claim.getAsString();
        }
        return claim.toString();
    }

    private static String encName(byte[] encKey, byte[] macKey) throws GeneralSecurityException {
        if (encKey.length != macKey.length) {
            throw new GeneralSecurityException("Encryption and MAC keys differ in length");
        }
        switch (encKey.length) {
            case 16:
                return "A128CBC-HS256";
            case 24:
                return "A192CBC-HS384";
            case 32:
                return "A256CBC-HS512";
            default:
                throw new GeneralSecurityException("Unsupported key length " + encKey.length);
        }
    }

    /**
     * HMAC over the protected header, IV, ciphertext and the header's length in bits, cut to the
     * MAC key's length.
     */
    private static byte[] authenticationTag(byte[] macKey, String protectedHeader, byte[] iv, byte[] cipherText)
            throws GeneralSecurityException {
        String algorithm;
        switch (macKey.length) {
            case 16:
                algorithm = "HmacSHA256";
                break;
            case 24:
                algorithm = "HmacSHA384";
                break;
            case 32:
                algorithm = "HmacSHA512";
                break;
            default:
                throw new GeneralSecurityException("Unsupported key length " + macKey.length);
        }
        byte[] aad = protectedHeader.getBytes(StandardCharsets.US_ASCII);
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(macKey, algorithm));
        mac.update(aad);
        mac.update(iv);
        mac.update(cipherText);
        mac.update(ByteBuffer.allocate(8).putLong((long) aad.length * 8).array());
        return Arrays.copyOf(mac.doFinal(), macKey.length);
    }

    private static String encode(byte[] data) {
        return Base64.encodeToString(data, FLAGS);
    }

    private static byte[] decode(String text) {
        return Base64.decode(text, FLAGS);
    }
}
