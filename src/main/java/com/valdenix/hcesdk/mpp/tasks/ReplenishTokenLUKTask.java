/*
 * Fetches fresh limited-use keys for a token from the host, stores them locally, then tells both
 * the app and the host how it went. doInBackground asks the database how many keys to request and
 * sends that count along with: a wrapped DEK, the MPP public key ID, and the getFpInfo value. On
 * response code "00" it encrypts each returned key and inserts it as TokenData. onPostExecute acts
 * on the result: for null it reports failure and sends a "99" NotificationReplenishTokenTask; for
 * 0 it does nothing; for a positive count it calls success, updates the card status notifier and
 * sends a "00" notification. wrapDek and encryptLuk receive the same DEK_REPLENISH plus tokenID
 * name, so both refer to one DEK.
 */
package com.valdenix.hcesdk.mpp.tasks;

import com.bangcle.CryptoTool;
import com.valdenix.hcesdk.api.service.HceApiService;
import com.valdenix.hcesdk.callback.StatusCallback;
import com.valdenix.hcesdk.exception.DBNotInitialisedException;
import com.valdenix.hcesdk.mpp.MppService;
import com.valdenix.hcesdk.mpp.comm.message.MPPReplenishTokensRequest;
import com.valdenix.hcesdk.mpp.comm.message.MPPReplenishTokensResponse;
import com.valdenix.hcesdk.mpp.comm.message.TokenKeyType;
import com.valdenix.hcesdk.orm.database.CardData;
import com.valdenix.hcesdk.orm.database.TokenData;

import app.db.CardDatabase;
import app.db.SystemParamStore;

import crypto.DekCipher;

import app.emv.Log2;

import java.sql.SQLException;

public class ReplenishTokenLUKTask extends SecureMessageAsyncTask<Void, Void, Integer> {

    /**
     * Same literal as in LocalReplenishTokenLUK, so both classes use the same DEK name for a
     * token.
     */
    public static final String DEK_REPLENISH = "_dek_luk_replenish_";
    /**
     * Log TAG field
     */
    public static final String LOGTAG = ReplenishTokenLUKTask.class.getName();
    public StatusCallback<Integer, String> statusCallback = null;
    public String tokenID;

    public ReplenishTokenLUKTask(String tokenID, StatusCallback<Integer, String> statusCallback) {
        this.statusCallback = statusCallback;
        this.tokenID = tokenID;
    }

    /**
     * Returns 0 when no keys are needed or the response has no key list, the number of keys
     * inserted on success, and null on any failure.
     */
    @Override
    public Integer doInBackground(Void... voids) {

        int remainingTokens;
        MPPReplenishTokensRequest replenishTokensRequest = null;

        try {

            // The database count is used directly as the number of keys requested. For example, 5
            // asks the host for five keys, while 0 returns 0 without sending anything, and
            // onPostExecute then does nothing.
            remainingTokens = CardDatabase.getInstance().getRemainingAttempts(tokenID);

            if (remainingTokens == 0) {
                return 0;
            }

            replenishTokensRequest = new MPPReplenishTokensRequest();

            replenishTokensRequest.setTokenID(tokenID);
            replenishTokensRequest.setNumKeys("" + remainingTokens);
            // The DEK named DEK_REPLENISH plus tokenID is wrapped with the MPP public key. The
            // returned keys are later encrypted under that same name.
            replenishTokensRequest.setEncryptedDEK(DekCipher.wrapDek(DEK_REPLENISH + tokenID, MppService.getMppService().getMppPublicKey()));
            replenishTokensRequest.setMppPubKeyId(MppService.getMppService().getMppPubKeyId().toString());

            // The value is stored under "FP" and then read back. A failed store is ignored, so the
            // request carries whatever "FP" value the store already holds.
            String fpInfo = CryptoTool.getFpInfo();
            try {
                SystemParamStore.getInstance().setParamValue("FP", fpInfo);
            } catch (Exception e) {

            }
            replenishTokensRequest.setFpinfo(SystemParamStore.getInstance().getParamValue("FP"));


        } catch (Exception e) {
            // Any failure while preparing, including database or key access, ends with null and no
            // request sent.
            e.getMessage();
            Log2.logMessage(LOGTAG, "error in preparing account provision message");
            return null;
        }

        MPPReplenishTokensResponse replenishTokensResponse;
        try {
            // Any exception while sending ends with null.
            replenishTokensResponse = (MPPReplenishTokensResponse) sendSecureMessaging(replenishTokensRequest, MPPReplenishTokensResponse.class);
        } catch (Exception ex) {
            ex.getMessage();
            return null;
        }

        if (replenishTokensResponse == null) {
            Log2.logMessage(LOGTAG, "replenish token luk response null");
            return null;
        }

        if (replenishTokensResponse.getRespCode() == null) {
            Log2.logMessage(LOGTAG, "replenish token luk response code null");
            return null;
        }

        // Only "00" proceeds; other codes are logged and reach the final null.
        if (replenishTokensResponse.getRespCode().equalsIgnoreCase("00")) {

            if (replenishTokensResponse.getTokenKey() != null) {
                for (TokenKeyType tk : replenishTokensResponse.getTokenKey()) {

                    TokenData data = new TokenData();
                    // Stored rows take the token ID from the response, while encryption below uses
                    // the tokenID field.
                    data.setTokenID(replenishTokensResponse.getTokenID());
                    data.setDerivationData(tk.getDerivationData());
                    data.setTtl(tk.getTtl());

                    Log2.logMessage(LOGTAG, "TTL in token : " + data.getTtl());

                    data.setAtc(tk.getAtc());

                    // Required fields are checked before encryption. A key missing any of them
                    // stops the batch, leaving rows for earlier keys inserted.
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

                    // Encryption errors are printed and abort the batch, like a missing field.
                    try {
                        // Both keys are encrypted under the same DEK name and "DEK2" argument; any
                        // error ends the batch with null.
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
                // The list size equals the rows inserted, because any failure returned earlier.
                return new Integer(replenishTokensResponse.getTokenKey().size());
            } else {
                // A "00" response without a key list counts as 0, which onPostExecute treats as
                // nothing to report, so neither callback runs.
                return 0;
            }

        } else {
            Log2.logMessage(LOGTAG, "Replenish LUK response error msg: resp code: " + replenishTokensResponse.getRespCode());
        }
        return null;

    }

    @Override
    public void onPostExecute(Integer status) {

        // On failure, the caller is told first, then the host is sent status "99" with callbacks
        // that ignore the outcome.
        if (status == null) {
            this.statusCallback.failure("Failed replenish token luk");
            new NotificationReplenishTokenTask("99", tokenID, new StatusCallback<Void, Void>() {
                @Override
                public void success(Void success) {

                }

                @Override
                public void failure(Void failed) {

                }
            }).execute();
        } else {

            // A result of 0 returns early: no success callback and no host notification.
            if (status.intValue() == 0) {
                return;
            }

            this.statusCallback.success(status);

            // The stored state is passed as both old and new, since replenishing does not change
            // it. Lookup errors are swallowed so the notification below is still sent.
            if (HceApiService.getInstance().getCardStatusNotifier() != null) {
                try {
                    CardData cardData = CardDatabase.getInstance().findCard(tokenID);

                    if (cardData != null) {
                        HceApiService.getInstance().getCardStatusNotifier().cardStatusUpdate(tokenID,
                                cardData.getTokenState(), cardData.getTokenState());
                    }


                } catch (Exception e) {

                }
            }

            // Status "00" goes to the host only after the local callback and the notifier update,
            // and its outcome is ignored.
            new NotificationReplenishTokenTask("00", tokenID, new StatusCallback<Void, Void>() {
                @Override
                public void success(Void success) {

                }

                @Override
                public void failure(Void failed) {

                }
            }).execute();
        }
    }
}
