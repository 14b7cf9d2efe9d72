/*
 * Mutable BMP file header of six fields, with length private behind accessors. copy, clone and
 * both copyTo overloads transfer all six fields, and equals compares all six.
 */
package app.css.state;

import css.values.Copyable;

public class BitPosition extends Copyable<BitPosition> {

    public int fileType;

    public long fileSize;

    public int reserved1;

    public int reserved2;

    public long pixelDataOffset;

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
        return other.fileType == this.fileType &&
          other.fileSize == this.fileSize &&
          other.reserved1 == this.reserved1 &&
          other.reserved2 == this.reserved2 &&
          other.pixelDataOffset == this.pixelDataOffset &&
          other.length == this.length;
    }

    @Override
    public int hashCode() {
        // The operators bind as & before ^ before |, so this is ((pixelDataOffset & reserved2) ^
        // length) | ((fileType ^ pixelDataOffset ^ fileSize) | reserved1), computed in long and
        // truncated. For example, pixelDataOffset 5, reserved2 3 and length 0 give 1 on the left.
        return (int)(
            (pixelDataOffset & reserved2 ^ length) |
            (fileType ^ pixelDataOffset ^ fileSize | reserved1)
        );
    }

    @Override
    public void copyTo(Object other) {
        // The cast throws ClassCastException for any argument that is not a BitPosition.
        copyTo((BitPosition)other);
    }

    public void copyTo(BitPosition other) {
        other.fileType = fileType;
        other.fileSize = fileSize;
        other.reserved1 = reserved1;
        other.reserved2 = reserved2;
        other.pixelDataOffset = pixelDataOffset;
        other.length = length;
    }
}
