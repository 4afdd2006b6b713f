/*
 * Provisions a card from a Base64-encoded JSON card description. doInBackground parses it into
 * HceCardInfo, replaces any stored card with the same token ID, and inserts a CardData row whose
 * issuer key and TLV data are encrypted under the key named by DEK_PROVISION. It then decrypts
 * both, uses the issuer key to decrypt the ICC private key TLV, and removes the card if that TLV
 * is absent. Each TokenKeyType entry becomes an encrypted TokenData row. The token ID is returned
 * on success and null on failure, and onPostExecute maps null to the failure callback.
 */
package com.valdenix.hcesdk.mpp.tasks;

import android.text.TextUtils;
import android.util.Base64;

import com.bangcle.CryptoTool;
import com.google.gson.Gson;
import com.valdenix.hcesdk.apdu.TransactionContext;
import com.valdenix.hcesdk.api.HceCardInfo;
import com.valdenix.hcesdk.callback.StatusCallback;
import com.valdenix.hcesdk.exception.DBNotInitialisedException;
import com.valdenix.hcesdk.mpp.comm.message.TokenKeyType;
import com.valdenix.hcesdk.orm.database.CardData;
import com.valdenix.hcesdk.orm.database.TokenData;

import app.db.CardDatabase;

import dek.CachedLukSecret;
import dek.DekCache;
import crypto.DekCipher;

import app.emv.EmvTag;
import app.emv.HexUtils;
import app.emv.Log2;
import app.emv.Tlv;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class CardProvisionTask extends SecureMessageAsyncTask<Void, Void, String> {
    public static final String LOGTAG = CardProvisionTask.class.getName();
    /**
     * GetSDKPropertiesTask uses the same key name and publishes this key's dekID, so the dekID
     * check below compares incoming token keys against the same cached secret.
     */
    public static final String DEK_PROVISION = "_dek_acct_provision_";
    public String cardInfo;
    public StatusCallback<String, String> statusCallback;

    public CardProvisionTask(String cardInfo, StatusCallback<String, String> statusCallback) {
        this.cardInfo = cardInfo;
        this.statusCallback = statusCallback;
    }

    /**
     * These values are copied from the parsed card info on each doInBackground run and read later
     * in the same run.
     */
    public String tokenID;
    public String maskedPan;
    public String maskedToken;
    public String tokenState;
    public String initQuota;
    public String TLV;
    public String panExpiry;
    public String panHash;
    public String cardType;
    public String bankName;
    public String instNumber;
    public String IssuerKeyA;
    public List<TokenKeyType> tokenKey;

    @Override
    public String doInBackground(Void... params) {
        String LOGTAG = CardProvisionTask.LOGTAG;
        if (cardInfo == null || cardInfo.equalsIgnoreCase("")) {
            return null;
        }

        try {
            byte[] decoded = Base64.decode(cardInfo, Base64.DEFAULT);
            // The field is overwritten with the decoded JSON text, so from here on cardInfo no
            // longer holds Base64.
            cardInfo = new String(decoded);
        } catch (Exception ex) {
            Log2.logMessage(LOGTAG, "illegal cardInfo in base64 format");
            return null;
        }

        Gson gson = new Gson();
        HceCardInfo hceCardInfo = null;
        try {
            hceCardInfo = gson.fromJson(cardInfo, HceCardInfo.class);
        } catch (Exception ex) {
            Log2.logMessage(LOGTAG, "illegal cardInfo in json format");
            return null;
        }

        tokenID = hceCardInfo.getTokenID();
        maskedPan = hceCardInfo.getMaskedPan();
        maskedToken = hceCardInfo.getMaskedToken();
        tokenState = hceCardInfo.getCardState();
        initQuota = hceCardInfo.getInitQuota();
        TLV = hceCardInfo.getEncryptedTLV();
        panExpiry = hceCardInfo.getPanExpiry();
        panHash = hceCardInfo.getPanHash();
        cardType = hceCardInfo.getCardType();
        bankName = hceCardInfo.getBankName();
        instNumber = hceCardInfo.getInstNumber();
        IssuerKeyA = hceCardInfo.getIssuerKeyA();

        try {
            // Any existing tokens and card row for this ID are removed before insertion; database
            // errors here are only logged and provisioning goes on.
            if (CardDatabase.getInstance().hasCard(tokenID)) {
                Log2.logMessage(LOGTAG, "By right should not have any cards with the same token ID. Anyway just delete");
                CardDatabase.getInstance().deleteTokens(tokenID);
                CardDatabase.getInstance().deleteByTokenId(tokenID);
            }
        } catch (SQLException e2) {
            Log2.logMessage(LOGTAG, "exception when deleting card ");
        } catch (DBNotInitialisedException e) {
            Log2.logMessage(LOGTAG, "exception when deleting card ");
        }

        List<TokenKeyType> tokenKey = hceCardInfo.getTokenKey();

        CardData card = new CardData();
        card.setTokenID(tokenID);
        card.setMaskedRealPan(maskedPan);
        card.setMaskedTokenPan(maskedToken);
        card.setCardFaceIdex("");
        card.setTokenState(tokenState);
        card.setPanHash(panHash);
        card.setPan("");
        card.setBankName(bankName);

        card.setCardType(cardType);
        card.setInstNumber(instNumber);
        // When initQuota is missing or not a whole number, the floor limit stays -1: "500" gives
        // 500, but null or "5.0" gives -1.
        long quota = -1;
        try {
            if (initQuota != null) {
                quota = Long.parseLong(initQuota);
            }
        } catch (Exception e) {
            Log2.logMessage(LOGTAG, "failed to parse initQuota. setting to -1 : " + initQuota);
        }
        card.setFloorLimit(quota);
        card.setExpiry(panExpiry);

        CachedLukSecret dekSecret_p = null;
        try {
            dekSecret_p = DekCache.getSecret(DEK_PROVISION);
            //Check whether wrap DEK IDs match:
            if (tokenKey != null && !tokenKey.isEmpty() && !TextUtils.isEmpty(tokenKey.get(0).getDekID())) {
                if (!(tokenKey.get(0).getDekID()).equals(dekSecret_p.dekId + "")) {
                    Log2.logMessage(LOGTAG, "DEK ID is wrong");
                    return null;
                }
            }
            // IssuerKeyA and the TLV data are encrypted under DEK_PROVISION with "DEK1"; the
            // limited-use keys below use "DEK2".
            card.setIssuerKeyA(DekCipher.encryptField(DEK_PROVISION, "DEK1", IssuerKeyA));
        } catch (SQLException e1) {
            e1.printStackTrace();
            return null;
        } catch (DBNotInitialisedException e1) {
            e1.printStackTrace();
            return null;
        }

        try {
            card.setEncryptedTLVs(DekCipher.encryptField(DEK_PROVISION, "DEK1", TLV));
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } catch (DBNotInitialisedException e) {
            e.printStackTrace();
            return null;
        }

        try {
            // The card row is inserted before the private-key check, which is why a missing ICC
            // private key leads to deleteByTokenId rather than only a return.
            CardDatabase.getInstance().insertCard(card);
            String temp = DekCipher.decryptField(card.getGetIssuerKeyA());
            String key = "";
            // Turns the decrypted hex text into characters two digits at a time to form the key
            // string, so "4142" becomes "AB"; a trailing odd digit is dropped by the length - 1
            // bound.
            for (int i = 0; i < temp.length() - 1; i += 2) {
                key += (char) Integer.parseInt(temp.substring(i, i + 2), 16);
            }
            String temp2 = DekCipher.decryptField(card.getEncryptedTLVs());
            HashMap<EmvTag, Tlv> tlvMap = new HashMap<>();
            // parseTLV fills tlvMap from the decrypted TLV hex; only the ICC_PRIVATE_KEY entry is
            // used here.
            TransactionContext.parseTLV(tlvMap, temp2);
            Tlv tlv = tlvMap.get(EmvTag.ICC_PRIVATE_KEY);
            if (tlv == null) {
                CardDatabase.getInstance().deleteByTokenId(tokenID);
                return null;
            }
            // Decrypts the private key value through CryptoTool with the key string built above
            // and null as the third argument, then re-encodes the bytes as hex.
            String temp3 = HexUtils.toHex(CryptoTool.tdesDecryptByteArr(HexUtils.hexToBytes(tlv
                    .getValueHex()), key, null));

            // strip trailing 80/00 padding bytes
            boolean pad = true;
            int i = 0;
            while (pad) {
                // Steps back two hex digits at a time while they read 80 or 00, so "ABCD8000"
                // gives i = 4 and leaves "ABCD".
                String temp2f2 = temp3.substring(temp3.length() - 2 - i, temp3.length() - i);
                if (temp2f2.equalsIgnoreCase("80") || temp2f2.equalsIgnoreCase("00")) {
                    i += 2;
                } else {
                    pad = false;
                }
            }
            String usefulone = temp3.substring(0, temp3.length() - i);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } catch (DBNotInitialisedException e) {
            e.printStackTrace();
            return null;
        }

        // With no token keys, the stored card alone counts as provisioned.
        if (tokenKey == null) {
            return tokenID;
        }

        // Each key becomes its own TokenData row under this token ID; a failure on any entry
        // returns null at once, and rows already inserted are kept.
        for (TokenKeyType token : tokenKey) {
            TokenData td = new TokenData();
            td.setTokenID(tokenID);
            td.setDerivationData(token.getDerivationData());
            td.setTtl(token.getTtl());
            td.setAtc(token.getAtc());

            try {
                td.setLuk(DekCipher.encryptField(DEK_PROVISION, "DEK2", token.getLimitedUseKey()));
                td.setLuk2(DekCipher.encryptField(DEK_PROVISION, "DEK2", token.getLimitedUseKey2()));
            } catch (SQLException e) {
                e.printStackTrace();
                return null;
            } catch (DBNotInitialisedException e) {
                e.printStackTrace();
                return null;
            }

            try {
                CardDatabase.getInstance().insertToken(td);
            } catch (SQLException e) {
                e.printStackTrace();
                return null;
            } catch (DBNotInitialisedException e) {
                e.printStackTrace();
                return null;
            }
        }

        return tokenID;
    }

    @Override
    public void onPostExecute(String tokenID) {
        if (tokenID == null) {
            statusCallback.failure("Failed card provision");
            return;
        }
        statusCallback.success(tokenID);
    }
}
