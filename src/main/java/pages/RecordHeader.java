/*
 * Holds a record's size, bounds and checksum inputs, and converts values between units using the
 * ratio of scaleFrom to scaleTo. scale converts into stored units, while unscale and toPixels
 * convert back. isValid compares the stored checksum with one recomputed from the fields.
 */
package pages;

import app.numeric.MathUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;

public class RecordHeader {
    private Size size;
    private Rect2 bounds;
    private int checksum;
    private int hashPart;
    private int logicalWidth;
    private int scaleTo;
    private int scaleFrom;

    public void copyBoundsTo(Rect2 dst) {
        // Values are copied into the header's own Rect2, so getBounds keeps returning the same
        // instance.
        dst.copyTo(this.bounds);
    }

    public int getChecksum() {
        return this.checksum;
    }

    public void setChecksum(int checksumVal) {
        this.checksum = checksumVal;
    }

    public void setLogicalWidth(int widthVal) {
        this.logicalWidth = widthVal;
    }

    public int getLogicalWidth() {
        return this.logicalWidth;
    }

    public void setSize(Size sizeVal) {
        sizeVal.copyTo(this.size);
    }

    public void setScaleTo(int scaleToVal) {
        this.scaleTo = scaleToVal;
    }

    public void setScaleFrom(int scaleFromVal) {
        this.scaleFrom = scaleFromVal;
    }

    public Rect2 scaleRect(Rect2 rect) {
        return new Rect2(this.scale(rect.getLeft()), this.scale(rect.getTop()), this.scale(rect.getWidth()), this.scale(rect.getHeight()));
    }

    public void setHashPart(int hashPartVal) {
        this.hashPart = hashPartVal;
    }

    // XOR of the header fields; isValid compares it with the stored checksum.
    public long computeChecksum() {
        // Bounds edges keep only their low 16 bits, and hashPart's two halves are folded into one
        // 16-bit value, but logicalWidth and scaleFrom enter whole.
        return (((((((((long)this.logicalWidth ^ 0x5711) ^ this.bounds.getLeft() & 0xFFFF) ^ this.bounds.getTop() & 0xFFFF) ^ this.bounds.getRight() & 0xFFFF) ^ this.bounds.getBottom() & 0xFFFF) ^ (long)this.scaleFrom) ^ (long)this.hashPart & 0xFFFF) ^ ((long)this.hashPart & 0xFFFF0000L) >> 16);
    }

    public int scale(int sz) {
        if (this.scaleFrom != 0) {
            // For scaleFrom 96 and scaleTo 72, scale(72) gives 96; a scaleFrom of 0 leaves values
            // unchanged.
            return MathUtil.doubleToInt(((double)sz * (double)this.scaleFrom) / (double)this.scaleTo);
        }
        return sz;
    }

    public Size getScaledSize() {
        return new Size(this.toPixels(this.size.getWidth()), this.toPixels(this.size.getHeight()));
    }

    public int getScaleTo() {
        return this.scaleTo;
    }

    public float unscale(int sz) {
        if (this.scaleFrom != 0) {
            // Inverse of scale, kept as a float so that toPixels decides the rounding; with 96 and
            // 72, an input of 96 becomes 72.
            return ((float)sz * (float)this.scaleTo) / (float)this.scaleFrom;
        }
        return (float)sz;
    }

    public boolean isValid() {
        return this.computeChecksum() == (long)this.checksum;
    }

    public int getScaleFrom() {
        return this.scaleFrom;
    }

    public int getHashPart() {
        return this.hashPart;
    }

    public Size getSize() {
        return this.size;
    }

    public Rect2 getBounds() {
        return this.bounds;
    }

    public int toPixels(int sz) {
        return MathUtil.floatToInt(this.unscale(sz));
    }

    public RecordHeader() {
        this.size = new Size();
        this.bounds = new Rect2();
    }
}
