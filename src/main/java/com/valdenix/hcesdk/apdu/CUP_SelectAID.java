/*
 * Answers a SELECT command for the application AID held in the transaction context with a file
 * control information response built from that context's TLVs. process reads the TLV map from
 * TransactionContext, checks the command header and the AID bytes, then nests encoded TLVs as hex
 * strings. Each level is turned back into bytes only to measure its length before it is wrapped
 * with a tag and a getLengthHex length. A missing AID or label returns SW1SW2_6985, any other
 * mismatch SW1SW2_6283, and a match ends with status 9000.
 */
package com.valdenix.hcesdk.apdu;

import java.util.Map;

import app.emv.ApduConstants;
import app.emv.EmvTag;
import app.emv.HexUtils;
import app.emv.Log2;
import app.emv.Tlv;

public class CUP_SelectAID extends ApduConstants
{
    public static final String LOGTAG = CUP_SelectAID.class.getCanonicalName();

    // Length field of a TLV: one byte up to 127, otherwise prefixed with 81, 82 or 83.
    private static String getLengthHex(int length)
    {
        String prefix;

        // For example, 20 gets no prefix and 200 gets prefix 81, each followed by Tlv.padHex of
        // the length's hex digits.
        if (length <= 127 || length > 1677715)
            prefix = "";
        else if (length <= 255)
            prefix = "81";
        else if (length <= 65535)
            prefix = "82";
        else
            prefix = "83";

        return prefix + Tlv.padHex(Integer.toHexString(length));
    }

    /**
     * bytes is the whole command APDU: offsets 2 and 3 hold P1 and P2, offset 4 the data length,
     * and the data starts at offset 5.
     */
    public static byte[] process(TransactionContext context, byte[] bytes)
    {
        String rres = HexUtils.toHex(bytes);

        Map<EmvTag, Tlv> tlvs = context.getTlvs();

        Tlv aidTlv = tlvs.get(EmvTag.APPLICATION_IDENTIFIER);

        if(aidTlv == null)
        {
            Log2.logMessage(LOGTAG, "No application aid tag");
            return SW1SW2_6985;
        }

        // The length test keeps bytes[4] in range before it is read.
        if(bytes.length > 4 && bytes[2] == 4 && bytes[3] == 0)
        {
            // len is a signed byte, so a length above 127 reads as negative and never equals the
            // AID length.
            byte len = bytes[4];

            byte mastercard_a0000000041010[] = aidTlv.value;

            // The second test keeps the region compare below inside the command array.
            if (len == mastercard_a0000000041010.length && bytes.length >= 5 + mastercard_a0000000041010.length)
            {
                if (HexUtils.regionEquals(mastercard_a0000000041010, 0, bytes, 5, mastercard_a0000000041010.length))
                {
                    byte[] dfName = aidTlv.value;

                    Tlv applicationLabel = tlvs.get(EmvTag.APPLICATION_LABEL);

                    if (applicationLabel == null)
                    {
                        Log2.logMessage(LOGTAG, "Application label not found");
                        return SW1SW2_6985;
                    }

                    Tlv acpi = tlvs.get(EmvTag.APPLICATION_PRIORITY_INDICATOR);

                    Tlv tpdol = tlvs.get(EmvTag.PDOL);

                    Tlv langPref = tlvs.get(EmvTag.LANGUAGE_PREFERENCE);

                    Tlv issCod = tlvs.get(EmvTag.ISSUER_CODE_TABLE);

                    Tlv appPreferNm = tlvs.get(EmvTag.APPLICATION_PREFERRED_NAME);

                    Tlv cardValueAdd = tlvs.get(EmvTag.CARD_VALUE_ADD_INDICATOR);

                    // The default PDOL is put into the context's own map, so later commands on the
                    // same context see it; on a cache hit that map is a copy, so the shared cache
                    // is unchanged.
                    if(tpdol == null)
                    {
                        tpdol = new Tlv();
                        tpdol.tag = EmvTag.PDOL;
                        tpdol.value = HexUtils.hexToBytes("9F66049F02069F03069F1A0295055F2A029A039C019F3704");
                        tlvs.put(EmvTag.PDOL, tpdol);

                        Log2.logMessage(LOGTAG, "No PDOL, using the default " +tpdol.toString());
                    }

                    // Field order inside the proprietary template: label, optional priority
                    // indicator, PDOL, then each remaining optional field that is present.
                    StringBuffer fci = new StringBuffer();

                    fci.append(applicationLabel.encode());

                    if(acpi != null)
                        fci.append(acpi.encode());

                    fci.append(tpdol.encode());

                    if(langPref != null)
                        fci.append(langPref.encode());

                    if(issCod != null)
                        fci.append(issCod.encode());

                    if(appPreferNm != null)
                        fci.append(appPreferNm.encode());

                    if(cardValueAdd != null)
                    {
                        // The card value add TLV is encoded in full, then wrapped inside an issuer
                        // discretionary data tag.
                        byte fciVAClang[] = HexUtils.hexToBytes(cardValueAdd.encode());

                        fci.append(EmvTag.FCI_ISSUER_DISCRETIONARY_DATA.hex + getLengthHex(fciVAClang.length) + HexUtils.toHex(fciVAClang));
                    }

                    // Converting to bytes gives the byte count for the length field, since the hex
                    // string holds two digits per byte.
                    byte[] fci_bytes = HexUtils.hexToBytes(fci.toString());

                    StringBuffer appTemplate = new StringBuffer();

                    appTemplate.append(EmvTag.DEDICATED_FILE_NAME.hex + getLengthHex(dfName.length) + HexUtils.toHex(dfName));

                    appTemplate.append(EmvTag.FCI_PROPRIETRARY_TEMPLATE.hex + getLengthHex(fci_bytes.length) + HexUtils.toHex(fci_bytes));

                    byte[] bresponse = HexUtils.hexToBytes(appTemplate.toString());

                    StringBuffer response = new StringBuffer();

                    // The outer template wraps the DF name and the proprietary template; status
                    // 9000 follows outside it.
                    response.append(EmvTag.FILE_CONTROL_INFORMATION_TEMPLATE.hex + getLengthHex(bresponse.length) + HexUtils.toHex(bresponse));

                    response.append("9000");

                    return HexUtils.hexToBytes(response.toString());
                }
            }

            // Reached when the length byte or the AID bytes differ.
            return SW1SW2_6283;
        }

        Log2.logMessage(LOGTAG, "P1, P2 not 04, 00");

        return SW1SW2_6283;
    }
}
