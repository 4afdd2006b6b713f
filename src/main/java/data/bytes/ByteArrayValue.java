/*
 * Holds a byte array that passes through ArrayUtil.copyBytes on store and read; passes false to
 * BaseValue.
 */
package data.bytes;

public class ByteArrayValue extends model.BaseValue {

    final byte[] values;

    public ByteArrayValue(byte[] values) {
        super(false);
        this.values = utils.ArrayUtil.copyBytes(values);
    }

    public byte[] getValues() {
        return utils.ArrayUtil.copyBytes(values);
    }
}
