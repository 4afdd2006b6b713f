package utils;

/**
 * Copies arrays so that a wrapper never shares its array with a caller.
 */
public final class ArrayUtil {

    private ArrayUtil() {
    }

    public static byte[] copyBytes(byte[] values) {
        return values.clone();
    }

    public static short[] copyShorts(short[] values) {
        return values.clone();
    }
}
