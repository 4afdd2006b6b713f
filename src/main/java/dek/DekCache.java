package dek;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The DEKs in use, by alias (for example "_dek_acct_provision_" or "_dek_luk_replenish_" followed
 * by the token ID). They live in memory only and are lost with the process.
 */
public class DekCache {

    public static final Map<String, CachedLukSecret> cache = new ConcurrentHashMap<>();

    /**
     * The DEK cached under the alias, or null.
     */
    public static CachedLukSecret get(String alias) {
        return cache.get(alias);
    }

    /**
     * Same as get.
     */
    public static CachedLukSecret getSecret(String alias) {
        return get(alias);
    }
}
