package emvco;

import java.io.Serializable;

/**
 * One data object of an EMVCo merchant-presented QR code: its two-digit id and its value.
 */
public class EmvTag implements Serializable {

    private final int id;
    private final String value;

    public EmvTag(int id, String value) {
        this.id = id;
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
