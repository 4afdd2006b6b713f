package com.valdenix.hcesdk.apdu;

import com.bangcle.CryptoTool;
import com.valdenix.hcesdk.exception.DBNotInitialisedException;
import com.valdenix.hcesdk.orm.database.CardData;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import crypto.DekCipher;
import app.emv.ApduConstants;
import app.emv.EmvTag;
import app.emv.HexUtils;
import app.emv.Tlv;

public class CUP_ReadRecord extends ApduConstants {
    public static final String LOGTAG = "com.valdenix.hcesdk.apdu.CUP_ReadRecord";

    // Builds tag + BER length (short form up to 127, else 81/82/83 prefix) + value as hex
    private static String encodeTlv(EmvTag tag, byte[] value) {
        StringBuffer buffer = new StringBuffer().append(tag.hex);
        int length = value.length;
        int lengthBytes;
        if (length > 127) {
            if (length <= 255) {
                lengthBytes = 1;
            } else if (length <= 65535) {
                lengthBytes = 2;
            } else if (length <= 1677715) {
                lengthBytes = 3;
            } else {
                lengthBytes = 0;
            }
        } else {
            lengthBytes = 0;
        }
        String lengthHex;
        if (lengthBytes == 0) {
            lengthHex = Tlv.padHex(Integer.toHexString(length));
        } else {
            String prefix;
            switch (lengthBytes) {
                case 1:
                    prefix = "81";
                    break;
                case 2:
                    prefix = "82";
                    break;
                case 3:
                    prefix = "83";
                    break;
                case 4:
                    prefix = "84";
                    break;
                default:
                    prefix = "";
            }
            lengthHex = prefix + Tlv.padHex(Integer.toHexString(length));
        }
        return buffer.append(lengthHex).append(HexUtils.toHex(value)).toString();
    }

    public static byte[] process(TransactionContext transactionContext, byte[] apdu) {
        HexUtils.toHex(apdu);
        StringBuilder response;
        Map<EmvTag, Tlv> tlvs = transactionContext.getTlvs();

        if (apdu[2] == 1 && apdu[3] == 28) {
            //ReadRecord record 1
            Tlv tlv = tlvs.get(EmvTag.SIGNED_STATIC_APPLICATION_DATA);
            response = new StringBuilder();
            return HexUtils.hexToBytes(response.append(encodeTlv(EmvTag.EMV_PROPRIETARY_TEMPLATE, HexUtils.hexToBytes(tlv.getValueHex()))).append("9000").toString());
        } else if (apdu[2] == 2 && apdu[3] == 28) {
            ///ReadRecord record 2
            EmvTag tempTag = null;
            byte[] bSignedDynamicApplicationData = null;
            String strSignedDynamicApplicationData = "";
            CardData cardData = transactionContext.getCardData();
            Tlv tlvUnpredictableNumber = cardData.getTlvUnpredictableNumber();
            Tlv tlvAmountAuthorised = cardData.getTlvAmountAuthorised();
            Tlv tlvTransactionCurrencyCode = cardData.getTlvTransactionCurrencyCode();
            Tlv tlvCardAuthenticationData = tlvs.get(EmvTag.CARD_AUTHENTICATION_DATA);
            Tlv tlv = new Tlv();
            tlv.tag = EmvTag.CARD_AUTHENTICATION_DATA;
            tlv.value = tlvCardAuthenticationData.value;
            Tlv tlvCardTransactionQualifiers = tlvs.get(EmvTag.CARD_TRANSACTION_QUALIFIERS);
            if (tlvCardTransactionQualifiers != null) {
                System.arraycopy(tlvCardTransactionQualifiers.value, 0, tlv.value, 5, 2);
                tlvs.put(EmvTag.CARD_AUTHENTICATION_DATA, tlv);
                tlvCardAuthenticationData = tlv;
            }

            String strTLVData;
            tlvUnpredictableNumber.toString();
            tlvAmountAuthorised.toString();
            tlvTransactionCurrencyCode.toString();

            strTLVData = "95010302000ABBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBB" + tlvUnpredictableNumber.getValueHex()
                    + tlvAmountAuthorised.getValueHex()
                    + tlvTransactionCurrencyCode.getValueHex()
                    + tlvCardAuthenticationData.getValueHex()
            ;

            MessageDigest md = null;
            byte[] bTLVData, bHashNode;
            String strHashNode = "";
            try {
                md = MessageDigest.getInstance("SHA-1");
            } catch (NoSuchAlgorithmException ex) {
                ex.getMessage();
            }

            bTLVData = HexUtils.hexToBytes(strTLVData);
            bHashNode = md.digest(bTLVData);
            strHashNode = HexUtils.toHex(bHashNode);

            String strTLVDataDecrypted = "";
            String strSDADataNode = "6A95010302000ABBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBB" + strHashNode + "BC";

            try {
                String IssuerKeyA$MapStr = DekCipher.decryptHex(cardData.getGetIssuerKeyA());
                String IssuerKeyA = "";

                for (int i = 0; i < IssuerKeyA$MapStr.length() - 1; i += 2) {
                    char key = (char) Integer.parseInt(IssuerKeyA$MapStr.substring(i, i + 2), 16);
                    IssuerKeyA += key;
                }

                String EncryptedTLVs = DekCipher.decryptHex(cardData.getEncryptedTLVs());

                Map<EmvTag, Tlv> decryptedTlvs = new HashMap<EmvTag, Tlv>();
                TransactionContext.parseTLV(decryptedTlvs, EncryptedTLVs);

                Tlv tlvICCPrivateKey = decryptedTlvs.get(EmvTag.ICC_PRIVATE_KEY);
                strTLVDataDecrypted = HexUtils.toHex(CryptoTool.tdesDecryptByteArr(HexUtils.hexToBytes(tlvICCPrivateKey.getValueHex()), IssuerKeyA, null));

                String strTempData, temp2;
                int offSet2 = 0;
                for (boolean bCheck = true; bCheck; ) {
                    temp2 = strTLVDataDecrypted.substring(strTLVDataDecrypted.length() - 2 - offSet2, strTLVDataDecrypted.length() - offSet2);

                    if (temp2.equalsIgnoreCase("80") || temp2.equalsIgnoreCase("00")) {
                        offSet2 += 2;//skip 80/00 padding
                    } else {
                        bCheck = false;
                    }
                }

                strTempData = strTLVDataDecrypted.substring(0, strTLVDataDecrypted.length() - offSet2);

                try {
                    java.security.spec.PKCS8EncodedKeySpec pkcs8KeySpec = null;
                    pkcs8KeySpec = new java.security.spec.PKCS8EncodedKeySpec(HexUtils.hexToBytes(strTempData));
                    java.security.KeyFactory keyFactory = null;
                    keyFactory = java.security.KeyFactory.getInstance("RSA");
                    java.security.PrivateKey priv = keyFactory.generatePrivate(pkcs8KeySpec);
                    Cipher cipherRSA = null;
                    cipherRSA = Cipher.getInstance("RSA/ECB/NoPadding");

                    cipherRSA.init(Cipher.ENCRYPT_MODE, priv);
                    byte[] zSDAData = null;
                    zSDAData = cipherRSA.doFinal(HexUtils.hexToBytes(strSDADataNode));
                    strSignedDynamicApplicationData = HexUtils.toHex(zSDAData);

                } catch (Exception ex) {
                    ex.getMessage();
                    strSignedDynamicApplicationData = "";
                }
                tempTag = EmvTag.SIGNED_DYNAMIC_APPLICATION_DATA;
                bSignedDynamicApplicationData = HexUtils.hexToBytes(strSignedDynamicApplicationData);
            } catch (SQLException ex) {
                ex.printStackTrace();
            } catch (DBNotInitialisedException ex) {
                ex.printStackTrace();
            }

            byte[] bTLVForTLV = HexUtils.hexToBytes(new StringBuffer().append(encodeTlv(tempTag, bSignedDynamicApplicationData)).toString());

            response = new StringBuilder();
            response.append(encodeTlv(EmvTag.EMV_PROPRIETARY_TEMPLATE, bTLVForTLV));

            return HexUtils.hexToBytes(response.append("9000").toString());
        } else if (apdu[2] == 3 && apdu[3] == 28) {
            //ReadRecord record 3
            Tlv tlv = tlvs.get(EmvTag.ICC_PUBLIC_KEY_CERTIFICATE);
            response = new StringBuilder();
            response.append(encodeTlv(EmvTag.EMV_PROPRIETARY_TEMPLATE, HexUtils.hexToBytes(tlv.encode())));
            return HexUtils.hexToBytes(response.append("9000").toString());
        } else if (apdu[2] == 4 && apdu[3] == 28) {
//ReadRecord record 4
            Tlv tlvSDA_TAG_LIST = tlvs.get(EmvTag.SDA_TAG_LIST);
            Tlv tlvICC_PUBLIC_KEY_EXPONENT = tlvs.get(EmvTag.ICC_PUBLIC_KEY_EXPONENT);
            response = new StringBuilder();
            response.append(encodeTlv(EmvTag.EMV_PROPRIETARY_TEMPLATE, HexUtils.hexToBytes(new StringBuffer("").append(tlvSDA_TAG_LIST.encode()).append(tlvICC_PUBLIC_KEY_EXPONENT.encode()).toString())));
            return HexUtils.hexToBytes(response.append("9000").toString());
        } else if (apdu[2] == 1 && apdu[3] == 36) {
            //ReadRecord record 1
            Tlv tlvIssuerPublicKeyCertificate = tlvs.get(EmvTag.ISSUER_PUBLIC_KEY_CERTIFICATE);
            Tlv tlvICC_PUBLIC_KEY_REMAINDER = tlvs.get(EmvTag.ICC_PUBLIC_KEY_REMAINDER);

            response = new StringBuilder();
            response.append(encodeTlv(EmvTag.EMV_PROPRIETARY_TEMPLATE, HexUtils.hexToBytes(new StringBuffer("").append(tlvIssuerPublicKeyCertificate.encode()).append(tlvICC_PUBLIC_KEY_REMAINDER.encode()).toString())));
            return HexUtils.hexToBytes(response.append("9000").toString());
        } else if (apdu[2] == 2 && apdu[3] == 36) {
            //ReadRecord record 2
            Tlv tlvIssuerPublicKeyExponent = tlvs.get(EmvTag.ISSUER_PUBLIC_KEY_EXPONENT);
            Tlv tlvCERTIFICATE_AUTHORITY_PUBLIC_KEY_INDEX = tlvs.get(EmvTag.CERTIFICATE_AUTHORITY_PUBLIC_KEY_INDEX);
            Tlv tlvISSUER_PUBLIC_KEY_REMAINDER = tlvs.get(EmvTag.ISSUER_PUBLIC_KEY_REMAINDER);
            response = new StringBuilder();
            response.append(encodeTlv(EmvTag.EMV_PROPRIETARY_TEMPLATE, HexUtils.hexToBytes(new StringBuffer("").append(tlvIssuerPublicKeyExponent.encode()).append(tlvCERTIFICATE_AUTHORITY_PUBLIC_KEY_INDEX.encode()).append(tlvISSUER_PUBLIC_KEY_REMAINDER.encode()).toString())));
            return HexUtils.hexToBytes(response.append("9000").toString());
        } else if (apdu[2] == 1 && apdu[3] == 44) {
//ReadRecord record 1 p2
            Tlv tlv = tlvs.get(EmvTag.CARD_AUTHENTICATION_DATA);
            response = new StringBuilder();
            response.append(encodeTlv(EmvTag.EMV_PROPRIETARY_TEMPLATE, HexUtils.hexToBytes(new StringBuffer("").append(tlv.encode()).toString())));
            return HexUtils.hexToBytes(response.append("9000").toString());
        }

        return SW1SW2_6985;
    }
}
