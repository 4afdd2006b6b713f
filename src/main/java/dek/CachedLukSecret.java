package dek;

/**
 * A data encryption key (DEK) generated for one exchange with the host, kept in DekCache under
 * its alias.
 */
public class CachedLukSecret {

    /**
     * The DEK's ID: the time it was generated, in milliseconds. The host echoes it back with the
     * keys it encrypted under this DEK.
     */
    public long dekId;

    /** The raw key. */
    public byte[] key;

    /**
     * The Base64 secret built for the wallet server by CardService, or null until then.
     */
    public String lukSecret;

    public CachedLukSecret(long dekId, byte[] key) {
        this.dekId = dekId;
        this.key = key;
    }
}
