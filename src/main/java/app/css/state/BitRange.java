/*
 * Mutable record of where a rectangular pixel region lies in a byte stream: start offset, signed
 * row step, bit shift, byte span, per-row read length and an alignment flag.
 * BitReader.computeRange fills it in. The copy constructor, copy, clone and both copyTo overloads
 * transfer the same six fields, and equals compares all six.
 */
package app.css.state;

import app.array2.ObjectUtil;
import css.values.Copyable;

public class BitRange extends Copyable<BitRange> {

    /**
     * First byte (inclusive) that has to be accessed
     */
    public long byteOffset;

    /**
     * Offset to get to the next interesting byte in the stream
     */
    public long stride;

    /**
     * Number of bytes to read per row, up to the row stride when the range reaches the right edge
     */
    public int rowLength;

    /**
     * Bit offset of the range within its first byte
     */
    public int bitShift;

    /**
     * If true, the range ends on a byte boundary or at the end of the row
     */
    public boolean aligned;

    /**
     * Number of bytes spanned by the range in a row
     */
    public int byteCount;

    public BitRange() {
    }

    public BitRange(BitRange o) {
        // Any new field must also be added here, in copyTo and in equals, or copies and
        // comparisons will silently drop it.
        byteOffset = o.byteOffset;
        stride = o.stride;
        rowLength = o.rowLength;
        bitShift = o.bitShift;
        aligned = o.aligned;
        byteCount = o.byteCount;
    }

    /**
     * Creates a copy.
     */
    public BitRange copy() {
        return new BitRange(this);
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public boolean equals(Object obj) {
        BitRange other = null;
        if (ObjectUtil.isSame(null, obj)) {
            return false;
        }
        if (ObjectUtil.isSame(this, obj)) {
            return true;
        }
        // A null obj is already rejected above, so this check only filters out other types.
        if (obj instanceof BitRange == false) {
            return false;
        }
        other = (BitRange) obj;
        return other.byteOffset == this.byteOffset &&
            other.stride == this.stride &&
            other.rowLength == this.rowLength &&
            other.bitShift == this.bitShift &&
            other.aligned == this.aligned &&
            other.byteCount == this.byteCount;
    }

    @Override
    public int hashCode() {
        // byteOffset is XORed in twice and cancels, so the hash is just the aligned bit XOR
        // stride, truncated to int. For example, aligned true with stride -40 gives 1 ^ -40 = -39.
        // Equal ranges still hash equally.
        return (int)(byteOffset ^ ((aligned ? 1L : 0L) ^ byteOffset) ^ stride);
    }

    @Override
    public void copyTo(Object other) {
        // The cast throws ClassCastException for any argument that is not a BitRange.
        copyTo((BitRange)other);
    }

    public void copyTo(BitRange other) {
        other.byteOffset = byteOffset;
        other.stride = stride;
        other.rowLength = rowLength;
        other.bitShift = bitShift;
        other.aligned = aligned;
        other.byteCount = byteCount;
    }
}
