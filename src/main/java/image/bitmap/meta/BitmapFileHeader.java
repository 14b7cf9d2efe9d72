/*
 * Holds the fields of a bitmap file header, starting with only the signature set, and writes them
 * in a fixed order: signature, file size, both reserved fields, then data offset. The casts keep
 * only the low bits of the wider fields.
 */
package image.bitmap.meta;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

// Bitmap file header
public class BitmapFileHeader
{
    BitmapFileHeader()
    {
        fileSize = 0;
        signature = 0x4d42;
        dataOffset = 0;
        reserved1 = 0;
        reserved2 = 0;
    }

    final void writeTo(BinaryWriter writer)
    {
        writer.writeShort((short)signature);
        writer.writeInt((int)fileSize);
        writer.writeShort((short)reserved1);
        writer.writeShort((short)reserved2);
        writer.writeInt((int)dataOffset);
    }

    // File type signature, "BM"
    int signature;

    long fileSize;
    // Reserved area
    int reserved1, reserved2;
    long dataOffset;
}
