/*
 * Reads and writes the bitmap information header and works out the byte size of the colour table
 * that follows it. readFrom accepts both the 12-byte short form with 16-bit fields and the longer
 * form. writeTo emits the long form's fields headed by headerSize, which becomes 40 after a
 * short-form read. getColorTableSize depends on bitCount, compression and colorsUsed, so it gives
 * a full answer only after a long-form read.
 */
package image.bitmap.meta;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

// Bitmap information header
final class BitmapInfoHeader
{
    int width;
    int height;
    int planes;
    int bitCount;
    /**
     * The field order matches the long-form order in readFrom, so a header that is read and then
     * written keeps its layout.
     */
    final void writeTo(BinaryWriter writer)
    {
        writer.writeInt(headerSize);
        writer.writeInt(width);
        writer.writeInt(height);
        writer.writeShort((short)planes);
        writer.writeShort((short)bitCount);
        writer.writeInt((int)compression);
        writer.writeInt((int)imageSize);
        writer.writeInt(xPelsPerMeter);
        writer.writeInt(yPelsPerMeter);
        writer.writeInt((int)colorsUsed);
        writer.writeInt((int)colorsImportant);
    }

    final int getColorTableSize()
    {
        int cti;

        // 32-bit images with compression 3 carry three 4-byte colour masks
        if(bitCount == 32)
        {
            if(compression == 3)
                return 12;
            return 0;
        }

        if(bitCount == 24)
            return 0;
        // The palette has colorsUsed entries when that field is set, otherwise 2^bitCount for up
        // to 8 bits, otherwise none. Each entry is 4 bytes, so bitCount 8 with colorsUsed 0 gives
        // 256 << 2 = 1024.
        cti = (colorsUsed != 0 ? (int)colorsUsed : (bitCount <= 8 ? (1 << bitCount) : 0));
        return cti << 2;
    }

    final void readFrom(BinaryReader reader)
    {
        headerSize = reader.readInt32();
        // A 12-byte header holds 16-bit fields only; it is kept as a 40-byte header
        if(headerSize == 12)
        {
            // The short form ends after bitCount, so compression and the later fields keep their
            // earlier values, which are zero on a fresh object.
            headerSize = 40;
            width = reader.readUInt16();
            height = reader.readUInt16();
            planes = reader.readUInt16();
            bitCount = reader.readUInt16();
            return;
        }
        width = reader.readInt32();
        height = reader.readInt32();
        planes = reader.readUInt16();
        bitCount = reader.readUInt16();
        compression = reader.readUInt32();
        imageSize = reader.readUInt32();
        xPelsPerMeter = reader.readInt32();
        yPelsPerMeter = reader.readInt32();
        colorsUsed = reader.readUInt32();
        colorsImportant = reader.readUInt32();
    }

    private long compression;
    private long imageSize;
    int xPelsPerMeter;
    int yPelsPerMeter;
    private long colorsUsed;
    private long colorsImportant;
    private int headerSize = 40;
}
