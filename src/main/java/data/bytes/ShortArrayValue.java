/*
 * Holds a short array that passes through ArrayUtil.copyShorts on store and read; passes true to
 * BaseValue.
 */
package data.bytes;

public class ShortArrayValue extends model.BaseValue {

    final short[] values;

    public ShortArrayValue(short[] values) {
        super(true);
        this.values = utils.ArrayUtil.copyShorts(values);
    }

    public short[] getValues() {
        return utils.ArrayUtil.copyShorts(this.values);
    }
}
