package crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 with an update/doFinal interface: bytes are fed with update, and doFinal writes the
 * digest into the caller's buffer and starts a new one.
 */
public class HashDigest {

    private final MessageDigest digest;

    public HashDigest() {
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            // every Java and Android runtime has SHA-256
            throw new IllegalStateException(e);
        }
    }

    public int getDigestSize() {
        return digest.getDigestLength();
    }

    public void update(byte[] input, int offset, int length) {
        digest.update(input, offset, length);
    }

    /**
     * Writes the digest at out[offset] and returns its length.
     */
    public int doFinal(byte[] out, int offset) {
        byte[] result = digest.digest();
        System.arraycopy(result, 0, out, offset, result.length);
        return result.length;
    }
}
