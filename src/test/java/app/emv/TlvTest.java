package app.emv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.valdenix.hcesdk.apdu.TransactionContext;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class TlvTest {

    @Test
    public void parsesCardProfileIntoTagMap() {
        Map<EmvTag, Tlv> tlvs = new HashMap<>();
        TransactionContext.parseTLV(tlvs, "9F360200075F3401018202" + "1980" + "DF0101AA");
        assertEquals("0007", tlvs.get(EmvTag.APPLICATION_TRANSACTION_COUNTER).getValueHex());
        assertEquals("01", tlvs.get(EmvTag.PRIMARY_ACCOUN_NUMBER_SEQUENCE).getValueHex());
        assertEquals("1980", tlvs.get(EmvTag.APPLICATION_INTERCHANGE_PROFILE).getValueHex());
        assertEquals("AA", tlvs.get(EmvTag.DOMAIN_KEY_INDEX).getValueHex());
    }

    @Test
    public void stopsAtTruncatedElementKeepingEarlierOnes() {
        Map<EmvTag, Tlv> tlvs = new HashMap<>();
        TransactionContext.parseTLV(tlvs, "9F36020007" + "5F2A0501");
        assertEquals(1, tlvs.size());
    }

    @Test
    public void encodesShortAndLongLengths() {
        Tlv atc = Tlv.create("9f36", 2, new ByteArrayInputStream(HexUtils.hexToBytes("0102")));
        assertSame(EmvTag.APPLICATION_TRANSACTION_COUNTER, atc.tag);
        assertEquals("9F36020102", atc.encode());

        byte[] value = new byte[200];
        Tlv longTlv = Tlv.create("70", 200, new ByteArrayInputStream(value));
        assertTrue(longTlv.encode().startsWith("7081C8"));
        Tlv reparsed = new Tlv();
        try {
            reparsed.parseValue(new ByteArrayInputStream(HexUtils.hexToBytes(longTlv.encode())));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        assertEquals(200, reparsed.value.length);
    }

    @Test
    public void readsDataObjectListEntries() {
        ByteArrayInputStream pdol = new ByteArrayInputStream(HexUtils.hexToBytes("9F66049F02069A03"));
        Tlv ttq = Tlv.parse(pdol);
        assertSame(EmvTag.TERMINAL_TRANSACTION_QUALIFIERS, ttq.tag);
        assertEquals(4, ttq.value.length);
        assertSame(EmvTag.AMOUNT_AUTHORISED, Tlv.parse(pdol).tag);
        assertEquals(3, Tlv.parse(pdol).value.length);
        assertNull(Tlv.parse(pdol));
    }

    @Test
    public void unknownTagsAreOneInstancePerTag() {
        Tlv a = Tlv.parse(new ByteArrayInputStream(HexUtils.hexToBytes("DF7F01")));
        Tlv b = Tlv.parse(new ByteArrayInputStream(HexUtils.hexToBytes("df7f02")));
        assertSame(a.tag, b.tag);
        assertEquals("DF7F", a.tag.hex);
    }

    @Test
    public void bitsAreNumberedOneToEightFromTheRight() {
        assertTrue(HexUtils.isBitSet((byte) 0x80, 8));
        assertTrue(HexUtils.isBitSet((byte) 0x01, 1));
        assertFalse(HexUtils.isBitSet((byte) 0x80, 7));
        assertEquals("F0", HexUtils.xorHex("FF", "0f"));
    }
}
