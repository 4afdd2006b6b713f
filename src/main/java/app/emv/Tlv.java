package app.emv;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * One BER-TLV data object: a tag and its value bytes. Encoded as hex text with a short length up
 * to 127 bytes and an 81/82/83 long form above.
 */
public class Tlv {

    public EmvTag tag;
    public byte[] value;

    /**
     * A tag given as hex with the next len bytes of the stream as its value (fewer if the stream
     * ends first).
     */
    public static Tlv create(String tagHex, int len, InputStream inputStream) {
        Tlv tlv = new Tlv();
        tlv.tag = EmvTag.forHex(tagHex);
        byte[] value = new byte[len];
        int read = 0;
        try {
            while (read < len) {
                int n = inputStream.read(value, read, len - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } catch (IOException e) {
            Log2.logException("Tlv", "Error reading value of tag " + tagHex, e);
        }
        tlv.value = read == len ? value : Arrays.copyOf(value, read);
        return tlv;
    }

    /**
     * Reads one entry of a data object list (PDOL, CDOL): a tag and a length with no value
     * following. The returned value holds that many zero bytes, so value.length is the expected
     * length. Null when the stream is at its end or the entry is cut short.
     */
    public static Tlv parse(InputStream inputStream) {
        try {
            Tlv tlv = new Tlv();
            if (!tlv.readTag(inputStream)) {
                return null;
            }
            tlv.value = new byte[readLength(inputStream)];
            return tlv;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Reads a whole TLV from the stream into this object: tag, length and value.
     */
    public void parseValue(InputStream inputStream) throws IOException {
        if (!readTag(inputStream)) {
            throw new EOFException("No TLV left");
        }
        int length = readLength(inputStream);
        byte[] data = new byte[length];
        int read = 0;
        while (read < length) {
            int n = inputStream.read(data, read, length - read);
            if (n < 0) {
                throw new EOFException("TLV value of tag " + tag.hex + " cut short");
            }
            read += n;
        }
        value = data;
    }

    /**
     * Tag, length and value as upper-case hex.
     */
    public String encode() {
        return tag.hex + encodeLength(value.length) + HexUtils.toHex(value);
    }

    public String getValueHex() {
        return HexUtils.toHex(value);
    }

    /**
     * Left-pads a hex number with one zero when it has an odd number of digits: "c8" stays,
     * "12c" becomes "012c".
     */
    public static String padHex(String hex) {
        return hex.length() % 2 == 0 ? hex : "0" + hex;
    }

    /**
     * A hex length written as whole bytes, as padHex does.
     */
    public static String formatHexLength(String hex) {
        return padHex(hex);
    }

    @Override
    public String toString() {
        return (tag == null ? "null" : tag.toString()) + " = " + HexUtils.toHex(value);
    }

    /**
     * Reads a tag of one or more bytes; false at the end of the stream.
     */
    private boolean readTag(InputStream inputStream) throws IOException {
        int first = inputStream.read();
        if (first < 0) {
            return false;
        }
        StringBuilder hex = new StringBuilder(HexUtils.toHex(new byte[] {(byte) first}));
        // low five bits all set: more tag bytes follow, each with bit 8 set except the last
        if ((first & 0x1F) == 0x1F) {
            int next;
            do {
                next = inputStream.read();
                if (next < 0) {
                    throw new EOFException("Tag cut short");
                }
                hex.append(HexUtils.toHex(new byte[] {(byte) next}));
            } while ((next & 0x80) != 0);
        }
        tag = EmvTag.forHex(hex.toString());
        return true;
    }

    private static int readLength(InputStream inputStream) throws IOException {
        int first = inputStream.read();
        if (first < 0) {
            throw new EOFException("Length missing");
        }
        if ((first & 0x80) == 0) {
            return first;
        }
        int count = first & 0x7F;
        if (count == 0 || count > 3) {
            throw new IOException("Unsupported length form " + Integer.toHexString(first));
        }
        int length = 0;
        for (int i = 0; i < count; i++) {
            int b = inputStream.read();
            if (b < 0) {
                throw new EOFException("Length cut short");
            }
            length = (length << 8) | b;
        }
        return length;
    }

    private static String encodeLength(int length) {
        if (length <= 127) {
            return String.format("%02X", length);
        } else if (length <= 0xFF) {
            return "81" + String.format("%02X", length);
        } else if (length <= 0xFFFF) {
            return "82" + String.format("%04X", length);
        }
        return "83" + String.format("%06X", length);
    }
}
