/*
 * Stores a batch of already-received limited-use keys for one token without contacting the host.
 * Each TokenKeyType is checked against the cached DEK secret for the token. Its two keys are then
 * encrypted with DekCipher and written as a TokenData row. The DekCache entry named DEK_REPLENISH
 * plus tokenID must exist before execution, and it is removed only after the whole list is stored.
 * onPostExecute maps a null result to a failure callback and a count to success.
 */
package com.valdenix.hcesdk.mpp.tasks;

import android.text.TextUtils;

import com.valdenix.hcesdk.callback.StatusCallback;
import com.valdenix.hcesdk.exception.DBNotInitialisedException;
import com.valdenix.hcesdk.mpp.comm.message.TokenKeyType;
import com.valdenix.hcesdk.orm.database.TokenData;

import dek.CachedLukSecret;
import dek.DekCache;
import crypto.DekCipher;

import app.db.CardDatabase;

import app.emv.Log2;

import java.sql.SQLException;
import java.util.List;

public class LocalReplenishTokenLUK extends SecureMessageAsyncTask<Void, Void, Integer> {

    /**
     * Joined with tokenID to name the cached DEK, e.g. "_dek_luk_replenish_T1" for token "T1".
     * ReplenishTokenLUKTask uses the same literal, so both classes address the same entry.
     */
    public static final String DEK_REPLENISH = "_dek_luk_replenish_";
    /**
     * Log TAG field
     */
    public static final String LOGTAG = LocalReplenishTokenLUK.class.getName();
    public StatusCallback<Integer, String> statusCallback = null;
    public String tokenID;
    /**
     * A null list yields a count of 0 and leaves the cache entry in place.
     */
    public List<TokenKeyType> tokenKey;

    public LocalReplenishTokenLUK(String tokenID, List<TokenKeyType> tokenKey, StatusCallback<Integer, String> statusCallback) {
        this.statusCallback = statusCallback;
        this.tokenID = tokenID;
        this.tokenKey = tokenKey;
    }

    /**
     * Returns the number of keys stored, 0 for a null list, or null at the first failing key. Rows
     * inserted before a failure stay in the database. For example, with three keys where the
     * second lacks limitedUseKey2, the first row is inserted and the result is null.
     */
    @Override
    public Integer doInBackground(Void... voids) {

        if (tokenKey != null) {
            for (TokenKeyType tk : tokenKey) {

                // Looked up on every iteration, but since removal happens only after the loop,
                // every key sees the same secret. A missing secret fails the batch.
                CachedLukSecret secret = DekCache.getSecret(DEK_REPLENISH + tokenID);
                if (secret == null) {
                    Log2.logMessage(LOGTAG, "DEK_REPLENISH is Null");
                    return null;
                }

                // A null or empty DEK ID skips this check; a non-empty one must equal the string
                // form of the cached dekId.
                if (!TextUtils.isEmpty(tk.getDekID())) {
                    if (!tk.getDekID().equals("" + secret.dekId)) {
                        Log2.logMessage(LOGTAG, "DEK ID is wrong");
                        return null;
                    }
                }

                TokenData data = new TokenData();
                data.setTokenID(tokenID);
                data.setDerivationData(tk.getDerivationData());
                data.setTtl(tk.getTtl());

                Log2.logMessage(LOGTAG, "TTL in token : " + data.getTtl());

                data.setAtc(tk.getAtc());

                // All four required fields are checked before encryption, so a key missing any of
                // them stops the batch before its own row is written.
                if (tk.getLimitedUseKey() == null) {
                    Log2.logMessage(LOGTAG, "Null limited use key");
                    return null;
                }

                if (tk.getLimitedUseKey2() == null) {
                    Log2.logMessage(LOGTAG, "Null limited use key 2");
                    return null;
                }


                if (tk.getAtc() == null) {
                    Log2.logMessage(LOGTAG, "Null atc");
                    return null;
                }

                if (tk.getDerivationData() == null) {
                    Log2.logMessage(LOGTAG, "Null derivation data");
                    return null;
                }

                String atc = null;
                String derivationData = null;
                String ttl = null;
                String luk = null;

                if (tk.getAtc() != null) {
                    atc = tk.getAtc();
                }

                if (tk.getDerivationData() != null) {
                    derivationData = tk.getDerivationData();
                }

                ttl = String.valueOf(tk.getTtl());

                if (tk.getLimitedUseKey() != null) {
                    luk = tk.getLimitedUseKey();
                }

                Log2.logMessage(LOGTAG, "--------------------------------------");

                // Encryption errors abort the batch, as above.
                try {
                    // Both keys are encrypted under the same DEK name and the "DEK2" argument,
                    // which needs the cache entry still present.
                    data.setLuk(DekCipher.encryptLuk(DEK_REPLENISH + tokenID, "DEK2", tk.getLimitedUseKey()));
                    data.setLuk2(DekCipher.encryptLuk(DEK_REPLENISH + tokenID, "DEK2", tk.getLimitedUseKey2()));
                } catch (SQLException e) {
                    e.printStackTrace();
                    return null;
                } catch (DBNotInitialisedException e) {
                    e.printStackTrace();
                    return null;
                }

                try {
                    CardDatabase.getInstance().insertToken(data);
                } catch (SQLException e) {
                    e.printStackTrace();
                    return null;
                } catch (DBNotInitialisedException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            // Cleared only after every key was stored, so a failed batch leaves the DEK in the
            // cache.
            DekCache.cache.remove(DEK_REPLENISH + tokenID);
            // The list size equals the rows inserted, because any failure returned earlier.
            return new Integer(tokenKey.size());
        } else {
            return 0;
        }
    }

    @Override
    public void onPostExecute(Integer status) {
        // Null covers every failure path; a count of 0 still goes to success.
        if (status == null) {
            this.statusCallback.failure("Failed replenish token luk");
        } else {
            this.statusCallback.success(status);
        }
    }
}
