/*
 * Holds a pair of int fields that can be built from a packed long, copied field by field and
 * compared by value. clone and copy both return a new instance filled through copyTo.
 */
package font.table;

import app.arrays.ObjectHelper;
import app.collect.Ref;

class FixedValue extends Ref<FixedValue> {

    /** Whole part. */
    public int high;
    /** Raw value. */
    public int low;

    public FixedValue() {
    }

    private FixedValue duplicate() {
        FixedValue instance = new FixedValue();
        this.copyTo(instance);
        return instance;
    }

    /**
     * low keeps the lower 32 bits as they are, while high takes bits 16 to 31 as unsigned:
     * 0x00018000 gives high 1 and low 98304.
     */
    public static FixedValue fromLong(long value) {
        FixedValue instance = new FixedValue();
        instance.low = (int) value;
        instance.high = (int) ((value & 0xffffffffL) >> 16);
        return instance;
    }

    @Override
    public Object clone() {
        return this.duplicate();
    }

    public final void copyTo(FixedValue target) {
        target.high = this.high;
        target.low = this.low;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectHelper.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof FixedValue)) {
            return false;
        }
        FixedValue value = (FixedValue)obj;
        return value.high == this.high && value.low == this.low;
    }

    @Override
    public Object copy() {
        return this.duplicate();
    }
}
