package com.valdenix.hcesdk.apdu;

import com.j256.ormlite.stmt.QueryBuilder;
import com.valdenix.hcesdk.orm.database.CardData;
import com.valdenix.hcesdk.orm.database.TransactionData;

import java.util.List;
import java.util.Map;

import app.db.CardDatabase;
import app.emv.ApduConstants;
import app.emv.EmvTag;
import app.emv.HexUtils;
import app.emv.Log2;
import app.emv.Tlv;

/**
 * UnionPay get data command processing
 * 00 CA 9F51        -- Application Currency Code
 * 00 CA 9F36        -- Application Transaction Counter
 * 00 CA 9F13        -- Last Online ATC
 * 00 CA 9F79        -- Available Funds
 */
public class CUP_GetData extends ApduConstants {

    public static final String LOGTAG = "com.valdenix.hcesdk.apdu.CUP_GetData";

    /**
     * Dispatches on P1 and P2 (command[2], command[3]) as the requested tag, so the command must
     * hold at least four bytes. An unknown tag, an absent value or a caught failure all end in
     * SW1SW2_6283.
     */
    public static byte[] process(TransactionContext transactionContext, byte[] command) {

        HexUtils.toHex(command);

        if (command[2] == (byte) 0x9F && command[3] == (byte) 0x51) {
            //tlv processing for get data
            Map<EmvTag, Tlv> tlvs = transactionContext.getTlvs();
            Tlv tlv_applicationCurrencyCode = tlvs.get(EmvTag.APPLICAION_CURRENCY_CODE);
            // Without a currency code in the context TLVs, this falls through to SW1SW2_6283.
            if (tlv_applicationCurrencyCode != null) {
                String data = tlv_applicationCurrencyCode.encode() + "9000";
                Log2.logMessage(LOGTAG , "application currency : " + tlv_applicationCurrencyCode.encode() );
                return HexUtils.hexToBytes(data);
            }
        } else if (command[2] == (byte) 0x9F && command[3] == (byte) 0x36) {

            Map<EmvTag, Tlv> tlvs = transactionContext.getTlvs();
            Tlv tlv_applicationTransactionCounter = tlvs.get(EmvTag.APPLICATION_TRANSACTION_COUNTER);
            // A counter already in the context TLVs takes precedence over the token data.
            if (tlv_applicationTransactionCounter != null) {
                //add application transaction counter to return data
                return HexUtils.hexToBytes(tlv_applicationTransactionCounter.encode() + "9000");
            }

            //build the counter from the token data
            String transactionCounter = transactionContext.getTokenData().getAtc();

            // The token's ATC hex string becomes the value bytes.
            String data = encodeTlv(EmvTag.APPLICATION_TRANSACTION_COUNTER, HexUtils.hexToBytes(transactionCounter));

            return HexUtils.hexToBytes(data + "9000");
        } else if (command[2] == (byte) 0x9F && command[3] == (byte) 0x13) {

            String lastOnlineAtc = null;
            try {
                //fetch the stored transaction of the token from db
                CardDatabase cardDatabase = CardDatabase.getInstance();
                CardData cardData = transactionContext.getCardData();
                String tokenId = cardData != null ? cardData.getTokenID() : null;
                // With no card data or token ID, nothing is queried and SW1SW2_6283 is returned.
                if (tokenId != null) {
                    QueryBuilder<TransactionData, Long> queryBuilder = cardDatabase.provider.getTransactionDao().queryBuilder();
                    // Newest first, so the first row is the token's last stored transaction.
                    queryBuilder.orderBy("id", false).where().eq("c", tokenId);
                    List<TransactionData> transactions = queryBuilder.query();
                    if (transactions != null && !transactions.isEmpty()) {
                        TransactionData transactionData = transactions.get(0);
                        lastOnlineAtc = transactionData != null ? transactionData.getAtc() : null;
                    }
                }

                if (lastOnlineAtc != null) {

                    String data = encodeTlv(EmvTag.LAST_ONLINE_ATC, HexUtils.hexToBytes(lastOnlineAtc));

                    return HexUtils.hexToBytes(data + "9000");
                }
            } catch (Exception e) {
                // error processing... do nothing and return unhandled command
            }

        } else if (command[2] == (byte) 0x9F && command[3] == (byte) 0x79) {
            try {
                // available funds are always reported as zero

                String RESP_9F79 = encodeTlv(EmvTag.VLP_AVAILABLE_FUNDS, HexUtils.hexToBytes("000000000000"));
                String data = RESP_9F79 + "9000";
                return HexUtils.hexToBytes(data);
            } catch (Exception e) {
                // error processing... do nothing and return unhandled command
            }

        } else {
            Log2.logMessage(LOGTAG , "Unknown get data tag ");

        }

        return SW1SW2_6283;
    }

    /**
     * Encodes tag, length and value as a hex string; lengths above 127 get a
     * 81/82/83 prefix giving the number of length bytes.
     */
    private static String encodeTlv(EmvTag tag, byte[] value) {
        int length = value.length;
        String lengthPrefix = "";
        // Lengths up to 127 are written as the bare length; for example, 200 gets prefix "81" and
        // toHexString gives "c8".
        if (length > 127) {
            if (length <= 255) {
                lengthPrefix = "81";
            } else if (length <= 65535) {
                lengthPrefix = "82";
            } else if (length <= 1677715) {
                lengthPrefix = "83";
            }
        }
        String lengthHex = lengthPrefix + Tlv.padHex(Integer.toHexString(length));
        return tag.hex + lengthHex + HexUtils.toHex(value);
    }

}
