/*
 * Immutable value that splits one int into four bytes while also keeping the int itself.
 * copyAsObject makes a new instance through the private copy constructor, and equals compares all
 * five fields.
 */
package app.node;

import psd.error.NotImplementedException;
import css.values.Copyable;

public final class PackedColor extends Copyable<PackedColor> {
    private final byte byte0;
    private final byte byte1;
    private final byte byte2;
    private final byte byte3;
    private final int packed;

    /**
     * All bytes and packed are zero, the same state PackedColor(0) produces.
     */
    public PackedColor() {
        this.byte0 = 0;
        this.byte1 = 0;
        this.byte2 = 0;
        this.byte3 = 0;
        this.packed = 0;
    }

    public PackedColor(final int value) {
        // Splits value low byte first: 0x11223344 gives byte0 0x44, byte1 0x33, byte2 0x22 and
        // byte3 0x11.
        this.byte0 = (byte) value;
        this.byte1 = (byte) ((value >> 8) & 0xFF);
        this.byte2 = (byte) ((value >> 16) & 0xFF);
        // Masking with a long constant widens value, so a negative int still yields bits 24 to 31
        // as 0 to 255 before the byte cast; -1 gives 0xFF, stored as byte -1.
        this.byte3 = (byte) ((value & 0xFF000000L) >> 24);
        this.packed = value;
    }

    private PackedColor(final PackedColor other) {
        this.byte0 = other.byte0;
        this.byte1 = other.byte1;
        this.byte2 = other.byte2;
        this.byte3 = other.byte3;
        this.packed = other.packed;
    }

    public final byte getByte2() {
        return byte2;
    }

    @Override
    public final Object copyAsObject() {
        return new PackedColor(this);
    }

    @Override
    public final boolean equals(final Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof PackedColor)) {
            return false;
        } else {
            final PackedColor color = (PackedColor) object;
            // Every constructor derives the bytes from packed, so the byte checks always agree
            // with the packed comparison.
            return color.byte0 == this.byte0
                && color.byte1 == this.byte1
                && color.byte2 == this.byte2
                && color.byte3 == this.byte3
                && color.packed == this.packed;
        }
    }

    @Override
    public final int hashCode() {
        return packed;
    }

    // Instances are immutable, so copying into an existing one is refused.
    @Override
    public final void assign(Object o) {
        throw new NotImplementedException("MUST NOT be cloned into another!");
    }

    public final byte getByte3() {
        return byte3;
    }

    public final int getPacked() {
        return packed;
    }
}
