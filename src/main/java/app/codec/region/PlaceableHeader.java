/*
 * Reads a fixed-layout header of key, handle, bounding box, units per inch, reserved word and
 * checksum from a BinaryReader, rejecting it when the checksum does not match. Callers then take
 * the box size through getBounds, use hasArea to test for a usable rectangle, and read the
 * resolution with getUnitsPerInch.
 */
package app.codec.region;

import app.canvas.FloatRect;
import app.arrays.TypeUtil;
import psd.error.InvalidOperationException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class PlaceableHeader {
    private short bottom;
    private short checksum;
    private short handle;
    private short left;
    private long key;
    private short right;
    private long reserved;
    private short top;
    private short unitsPerInch;

    /**
     * The box is moved to the origin, so only its size survives; left 10, top 20, right 110,
     * bottom 70 give a 100 by 50 rectangle at 0,0.
     */
    public FloatRect getBounds() {
        return new FloatRect(0.0f, 0.0f, (float) (this.right - this.left), (float) (this.bottom - this.top));
    }

    public void read(BinaryReader binaryReader) {
        this.key = binaryReader.readUInt32();
        this.handle = binaryReader.readInt16();
        this.left = binaryReader.readInt16();
        this.top = binaryReader.readInt16();
        this.right = binaryReader.readInt16();
        this.bottom = binaryReader.readInt16();
        this.unitsPerInch = binaryReader.readInt16();
        this.reserved = binaryReader.readUInt32();
        // Each 32-bit field takes part as its low and its high 16-bit half. On mismatch the
        // exception leaves the fields already assigned from this read.
        this.checksum = binaryReader.readInt16();
        // the stored checksum is the XOR of all preceding 16-bit header words
        if ((short) ((short) ((short) ((short) ((short) ((short) ((short) ((short) ((short) ((short) (TypeUtil.toLong(Long.valueOf(TypeUtil.toUnsignedLong(Long.valueOf(this.key), 10) & 0xffffL), 10) ^ 0)
                ^ TypeUtil.toLong(Long.valueOf(TypeUtil.toUnsignedLong(Long.valueOf(TypeUtil.toUnsignedLong(Long.valueOf(this.key), 10) & 0xffff0000L), 10) >> 16), 10))
                ^ this.handle) ^ this.left) ^ this.top) ^ this.right) ^ this.bottom) ^ this.unitsPerInch)
                ^ TypeUtil.toLong(Long.valueOf(TypeUtil.toUnsignedLong(Long.valueOf(this.reserved), 10) & 0xffffL), 10))
                ^ TypeUtil.toLong(Long.valueOf(TypeUtil.toUnsignedLong(Long.valueOf(TypeUtil.toUnsignedLong(Long.valueOf(this.reserved), 10) & 0xffff0000L), 10) >> 16), 10)) != this.checksum) {
            throw new InvalidOperationException("Metafile checksum is invalid.");
        }
    }

    /**
     * Both sizes must be strictly positive; an empty or inverted box gives false, even though
     * getBounds would still return its zero or negative size.
     */
    final boolean hasArea() {
        return this.right - this.left > 0 && this.bottom - this.top > 0;
    }

    public int getUnitsPerInch() {
        return this.unitsPerInch;
    }
}
