/*
 * Holds a lookup table as a size plus a byte array, a short array, or both. copy, duplicate and
 * copyTo copy only references, so copies share the same arrays and a change made through one is
 * seen by all of them.
 */
package jpeg.progressive;

import app.array2.ObjectUtil;
import css.values.Copyable;

/**
 * Storage for lookup tables, held either as a byte array or as a short array,
 * together with the table size.
 */
public class LookupTable extends Copyable<LookupTable> {

    private byte[] byteData;
    private short[] shortData;
    private int size;

    public int getSize() {
        return size;
    }

    @Override
    public LookupTable duplicate() {
        return copy();
    }

    public short[] getShortData() {
        return shortData;
    }

    public byte[] getByteData() {
        return byteData;
    }

    public void setByteData(byte[] data) {
        byteData = data;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtil.isSame(null, obj)) {
            return false;
        }

        if (ObjectUtil.isSame(this, obj)) {
            return true;
        }

        if (!(obj instanceof LookupTable)) {
            return false;
        }

        LookupTable that = (LookupTable) obj;
        return that.size == this.size
                && ObjectUtil.equalsSafe(that.byteData, this.byteData)
                && ObjectUtil.equalsSafe(that.shortData, this.shortData);
    }

    @Override
    public int hashCode() {
        // Only size feeds the hash, which stays consistent with equals because equal tables always
        // share a size.
        return this.size;
    }

    public void setShortData(short[] shortData) {
        this.shortData = shortData;
    }

    @Override
    public void copyFrom(Object obj) {
        // Reads obj's fields into this table; an argument that is not a
        // LookupTable raises ClassCastException.
        ((LookupTable) obj).copyTo(this);
    }

    public LookupTable copy() {
        LookupTable newObj = new LookupTable();
        copyTo(newObj);
        return newObj;
    }

    public void copyTo(LookupTable state) {
        state.size = size;
        state.byteData = byteData;
        state.shortData = shortData;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
