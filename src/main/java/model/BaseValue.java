package model;

/**
 * Base of the array value wrappers in data.bytes. ShortArrayValue passes true and ByteArrayValue
 * passes false.
 */
public class BaseValue {

    protected final boolean wideElements;

    public BaseValue(boolean wideElements) {
        this.wideElements = wideElements;
    }
}
