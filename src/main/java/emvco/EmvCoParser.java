package emvco;

import java.util.HashMap;

/**
 * Reads an EMVCo merchant-presented QR payload. The payload is a run of data objects, each a
 * two-digit id, a two-digit length and that many characters of value; templates are kept as one
 * value and are not opened.
 */
public class EmvCoParser {

    /**
     * Returns the data objects by id, e.g. "5303344" gives id 53 with value "344". A truncated or
     * non-numeric id or length throws, so callers treat any exception as a bad code.
     */
    public static HashMap<Integer, EmvTag> parse(String payload) {
        HashMap<Integer, EmvTag> tags = new HashMap<>();
        int index = 0;
        while (index < payload.length()) {
            int id = Integer.parseInt(payload.substring(index, index + 2));
            int length = Integer.parseInt(payload.substring(index + 2, index + 4));
            String value = payload.substring(index + 4, index + 4 + length);
            tags.put(id, new EmvTag(id, value));
            index += 4 + length;
        }
        return tags;
    }
}
