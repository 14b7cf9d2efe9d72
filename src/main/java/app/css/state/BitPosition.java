/*
 * Mutable bit-cursor state of six fields, with length private behind accessors. copy, clone and
 * both copyTo overloads transfer all six fields, and equals compares all six.
 */
package app.css.state;

import css.values.Copyable;

public class BitPosition extends Copyable<BitPosition> {

    public int bitIndex;

    public long bitOffset;

    public int bitCount;

    public int bitMask;

    public long position;

    private int length;

    public BitPosition() {
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }


    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Creates a copy.
     */
    public BitPosition copy() {
        // Building through copyTo keeps the list of copied fields in one place.
        BitPosition result = new BitPosition();
        copyTo(result);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        BitPosition other = null;
        // There is no separate null check, because instanceof is false for null.
        if (this == obj) {
            return true;
        } else if (obj instanceof BitPosition == false) {
            return false;
        }
        other = (BitPosition) obj;
        return other.bitIndex == this.bitIndex &&
          other.bitOffset == this.bitOffset &&
          other.bitCount == this.bitCount &&
          other.bitMask == this.bitMask &&
          other.position == this.position &&
          other.length == this.length;
    }

    @Override
    public int hashCode() {
        // The operators bind as & before ^ before |, so this is ((position & bitMask) ^ length) |
        // ((bitIndex ^ position ^ bitOffset) | bitCount), computed in long and truncated. For
        // example, position 5, bitMask 3 and length 0 give 1 on the left.
        return (int)(
            (position & bitMask ^ length) |
            (bitIndex ^ position ^ bitOffset | bitCount)
        );
    }

    @Override
    public void copyTo(Object other) {
        // The cast throws ClassCastException for any argument that is not a BitPosition.
        copyTo((BitPosition)other);
    }

    public void copyTo(BitPosition other) {
        other.bitIndex = bitIndex;
        other.bitOffset = bitOffset;
        other.bitCount = bitCount;
        other.bitMask = bitMask;
        other.position = position;
        other.length = length;
    }
}
