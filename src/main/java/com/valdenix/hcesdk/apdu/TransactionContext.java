/*
 * Holds the decrypted card TLVs and the token for one transaction, which the SELECT handlers read
 * through getTlvs. A class-wide cache keeps one token's parsed TLV map: notifyDefaultCardSet fills
 * it, and the constructor takes a copy on a hit or else decrypts and parses the card's own data
 * without filling the cache. Both cache methods are synchronized on the class, so a reader never
 * sees the map mid-swap.
 */
package com.valdenix.hcesdk.apdu;

import com.valdenix.hcesdk.exception.DBNotInitialisedException;
import com.valdenix.hcesdk.orm.database.CardData;
import com.valdenix.hcesdk.orm.database.TokenData;

import app.db.CardDatabase;

import app.emv.EmvTag;
import app.emv.HexUtils;
import app.emv.Log2;
import app.emv.Tlv;

import crypto.DekCipher;

import java.io.ByteArrayInputStream;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class TransactionContext
{
    public static final String LOGTAG = TransactionContext.class.getCanonicalName();

    private CardData cardData;
    private TokenData tokenData;

    private Map<EmvTag, Tlv> tlvs = new HashMap<>();

    /**
     * _tokenID and _TLVs together form the one-entry cache and change only together, in
     * notifyDefaultCardSet.
     */
    private static String _tokenID = "";

    private static HashMap<EmvTag, Tlv> _TLVs = new HashMap<>();

    private static synchronized HashMap<EmvTag, Tlv> getCardDataTLVcache(String szTokenID)
    {
        if(_tokenID.compareTo(szTokenID) == 0)
        {
            // A copy is returned so a context can add entries, such as a default PDOL, without
            // changing the cache.
            return new HashMap<>(_TLVs);
        }

        return null;
    }

    public static synchronized void notifyDefaultCardSet(String szTokenID)
    {
        // For the same token nothing is reloaded; on a missing card, a null decrypt result or any
        // exception inside the try, the previous cache stays in place.
        if(_tokenID.compareTo(szTokenID) != 0)
        {
            try
            {
                CardData cData = CardDatabase.getInstance().findCard(szTokenID);
                if (cData != null)
                {
                    // Decrypt.
                    Log2.logMessage(LOGTAG, "Get the encrypted date from card data : " + cData.getEncryptedTLVs());
                    String clearCardTLV = DekCipher.decrypt(cData.getEncryptedTLVs());
                    if (clearCardTLV != null)
                    {
                        Log2.logMessage(LOGTAG, "Token ID " + szTokenID + " decrypted");
                        HashMap<EmvTag, Tlv> parsed = new HashMap<>();
                        parseTLV(parsed, clearCardTLV);

                        // The map is cleared and refilled only once parsing has completed.
                        _TLVs.clear();
                        _TLVs.putAll(parsed);
                        _tokenID = szTokenID;
                    } else {
                        Log2.logMessage(LOGTAG, "null clearCardTLV ");
                    }
                } else {
                    Log2.logMessage(LOGTAG, "Null card data in trying to set cache");
                }
            } catch (Exception ex) {
                Log2.logMessage(LOGTAG, "Failed to cache the card data");
            }
        }
    }

     /**
      * Reads TLVs one after another into the given map, whose parameter name shadows the static
      * field; a later duplicate tag replaces an earlier one. Parsing stops at the end of the
      * stream or at the first TLV that throws, keeping those read before it.
      */
     public static void parseTLV(Map<EmvTag, Tlv> _TLVs, String clearCardTLV)
    {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(HexUtils.hexToBytes(clearCardTLV));
        Tlv tlvtag;

        while (true)
        {
            if(inputStream.available() == 0)
                tlvtag = null;
            else
            {
                tlvtag = new Tlv();

                try {
                    tlvtag.parseValue(inputStream);
                } catch (Exception ex) {
                    tlvtag = null;
                }
            }

            if (tlvtag == null)
                break;
            else
                _TLVs.put(tlvtag.tag, tlvtag);
        }
    }

    /**
     * A null cData leaves tlvs empty and tokenData null.
     */
    public TransactionContext(CardData cData) throws DBNotInitialisedException, SQLException {
        cardData  = cData;

        if(cardData != null) {
            // On a cache hit the context uses a copy of the shared map.
            HashMap<EmvTag, Tlv> _TLVs = getCardDataTLVcache(cData.getTokenID());

            if (_TLVs == null) {
                String clearCardTLV = DekCipher.decrypt(cData.getEncryptedTLVs());

                if (clearCardTLV != null) {
                    // A miss parses into this context's own map only; the cache is filled solely
                    // through notifyDefaultCardSet.
                    parseTLV(getTlvs(), clearCardTLV);
                } else {
                    Log2.logMessage(LOGTAG, "null clearCardTLV ");
                }
            } else {
                tlvs = _TLVs;
            }

             Tlv track2Eq = getTlvs().get(EmvTag.TRACK2_EQUIVALENT_DATA);

            // Drop expired tokens, then look up this card's token.
            CardDatabase.getInstance().deleteExpiredTokens();
            TokenData tokenDataLocal = CardDatabase.getInstance().findToken(cardData.getTokenID());

            if (tokenDataLocal == null) {
                Log2.logMessage(LOGTAG, "token data is null,.... all expired?");
            }

            // tokenData stays null when no token is found, and hasToken then returns false.
            tokenData = tokenDataLocal;
        }
        else
        {
            Log2.logMessage(LOGTAG, "Null card data");
        }
    }

    /**
     * Deletes the token row through the token DAO and leaves the tokenData field as it was, so
     * hasToken still returns true afterwards.
     */
    public void deleteTokenFromDB() throws DBNotInitialisedException, SQLException
    {
        // Check if we have any data.
        if(getTokenData() != null) {
            CardDatabase.getInstance();
            TokenData tokenData = getTokenData();
            if(tokenData != null) {
                CardDatabase.getInstance().provider.getTokenDao().delete(tokenData);
            }
        }
    }

    public CardData getCardData() {
        return cardData;
    }

    public Map<EmvTag,Tlv> getTlvs()
    {
        return tlvs;
    }

    public TokenData getTokenData()
    {
        return tokenData;
    }

    public boolean hasToken()
    {
        if(getTokenData() != null)
            return true;

        return false;
    }
}
