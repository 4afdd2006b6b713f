/*
 * Answers a SELECT of the name held in tlvPPSE with a response that lists the context's one
 * application in a single directory entry. process shares the command checks and nested hex
 * building of CUP_SelectAID but needs only the AID, so a missing label or priority indicator is
 * logged and left out. Each level is encoded as hex, converted to bytes to get its length for
 * getLengthHex, then wrapped in the next tag.
 */
package com.valdenix.hcesdk.apdu;

import java.io.ByteArrayInputStream;
import java.util.Map;

import app.emv.ApduConstants;
import app.emv.EmvTag;
import app.emv.HexUtils;
import app.emv.Log2;
import app.emv.Tlv;

public class CUP_SelectPPSE extends ApduConstants
{
    public static final String LOGTAG = CUP_SelectPPSE.class.getCanonicalName();

    public static final String ppseString = "325041592E5359532E4444463031";

    /**
     * Built once when the class loads; process compares its value against the command data and
     * rebuilds the same TLV as the DF name.
     */
    public static final Tlv tlvPPSE = Tlv.create("84", 14, new ByteArrayInputStream(HexUtils.hexToBytes(ppseString)));

    // Length field of a TLV: one byte up to 127, otherwise prefixed with 81, 82 or 83.
    private static String getLengthHex(int length)
    {
        String prefix;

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

        if(bytes.length > 4 && bytes[2] == 4 && bytes[3] == 0)
        {
            byte len = bytes[4];

            byte ppse[] = tlvPPSE.value;

            // Unlike CUP_SelectAID, the expected length is fixed at 14 rather than taken from the
            // TLV value, while the bounds test and the compare use ppse.length.
            if (len == 14 && bytes.length >= 5 + ppse.length)
            {
                if (HexUtils.regionEquals(ppse, 0, bytes, 5, ppse.length))
                {
                    Tlv applicationLabel = tlvs.get(EmvTag.APPLICATION_LABEL);

                    if (applicationLabel == null)
                        Log2.logMessage(LOGTAG, "No application label tag");

                    Tlv acpi = tlvs.get(EmvTag.APPLICATION_PRIORITY_INDICATOR);

                    if (acpi == null)
                        Log2.logMessage(LOGTAG, "No application priority indicator");

                    Tlv dfName = Tlv.create("84", 14, new ByteArrayInputStream(HexUtils.hexToBytes(ppseString)));

                    EmvTag directory = EmvTag.DIRECTORY_ENTRY;

                    StringBuffer directoryEntry = new StringBuffer();

                    // The entry holds the AID, then the label and priority indicator when present,
                    // in that order.
                    directoryEntry.append(aidTlv.encode());

                    if(applicationLabel != null)
                        directoryEntry.append(applicationLabel.encode());

                    if(acpi != null)
                        directoryEntry.append(acpi.encode());

                    byte[] bresponse = HexUtils.hexToBytes(directoryEntry.toString());

                    // Nesting runs from the inside out: directory entry, issuer discretionary
                    // data, then the proprietary template after the DF name, then the outer
                    // template with 9000 appended.
                    byte[] bdirectory = HexUtils.hexToBytes(directory.hex + getLengthHex(bresponse.length) + HexUtils.toHex(bresponse));

                    byte[] bdiscretionary = HexUtils.hexToBytes(EmvTag.FCI_ISSUER_DISCRETIONARY_DATA.hex + getLengthHex(bdirectory.length) + HexUtils.toHex(bdirectory));

                    StringBuilder startSequence = new StringBuilder();

                    startSequence.append(dfName.encode());

                    startSequence.append(EmvTag.FCI_PROPRIETRARY_TEMPLATE.hex + getLengthHex(bdiscretionary.length) + HexUtils.toHex(bdiscretionary));

                    byte[] bstart = HexUtils.hexToBytes(startSequence.toString());

                    StringBuilder finalSequence = new StringBuilder();

                    finalSequence.append(EmvTag.FILE_CONTROL_INFORMATION_TEMPLATE.hex + getLengthHex(bstart.length) + HexUtils.toHex(bstart));

                    finalSequence.append("9000");

                    return HexUtils.hexToBytes(finalSequence.toString());
                }
            }

            // Length or name mismatch.
            return SW1SW2_6283;
        }

        Log2.logMessage(LOGTAG, "P1, P2 not 04, 00");

        return SW1SW2_6283;
    }
}
