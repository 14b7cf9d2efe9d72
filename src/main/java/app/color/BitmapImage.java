/*
 * Stores a byte together with two fields split from it, its upper four bits and its lowest two
 * bits, with copying, equality and hashing over all three. copy fills an empty instance through
 * copyTo, and equals and hashCode read the same fields, so equal instances hash alike.
 */
package app.color;

import app.array2.ObjectUtil;
import css.values.Copyable;

public final class BitmapImage extends Copyable<BitmapImage> {
    private byte highBits;
    private byte lowBits;
    private byte rawValue;
    
    public BitmapImage() {
        super();
    }
    
    public BitmapImage(byte value) {
        super();
        // upper nibble and lowest two bits of the unsigned value
        int bits = value & 255;
        // For value -73 the unsigned bits are 183, giving highBits 11 and lowBits 3; bits 2 and 3
        // are kept in neither field.
        this.highBits = (byte) (bits >> 4);
        this.lowBits = (byte) (bits & 3);
        this.rawValue = value;
    }
    
    public BitmapImage(byte low, byte extra) {
        super();
        this.lowBits = low;
        this.highBits = 0;
        this.rawValue = (byte) (low | 0);
    }
    
    public final void copyTo(BitmapImage target) {
        target.highBits = this.highBits;
        target.lowBits = this.lowBits;
        target.rawValue = this.rawValue;
    }
    
    @Override
    public final Object copy() {
        BitmapImage copy = new BitmapImage();
        this.copyTo(copy);
        return copy;
    }
    
    @Override
    public final boolean equals(Object obj) {
        if (ObjectUtil.isSame(null, obj)) {
            return false;
        } else if (ObjectUtil.isSame(this, obj)) {
            return true;
        } else if (!(obj instanceof BitmapImage)) {
            return false;
        } else {
            BitmapImage other = (BitmapImage) obj;
            return other.highBits == this.highBits && other.lowBits == this.lowBits && other.rawValue == this.rawValue;
        }
    }
    
    @Override
    public final int hashCode() {
        // Gives each field its own byte of the int, rawValue highest, so no two field combinations
        // collide.
        return (this.rawValue & 255) << 16 | (this.highBits & 255) << 8 | this.lowBits & 255;
    }
    
    @Override
    public final void setFrom(Object obj) {
        this.copyTo((BitmapImage) obj);
    }
    
    public final byte getRawValue() {
        return this.rawValue;
    }
    
    /**
     * Rebuilds a byte from the split fields alone: for -73, 11 shifted by 4 or 3 gives 179, which
     * is -77 as a byte.
     */
    public final byte getPacked() {
        return (byte) ((this.highBits & 255) << 4 | this.lowBits & 255);
    }
}
