/*
 * Reads and writes a font header table field by field. The constructor rejects, with
 * NotSupportedException, any header whose version value converted to unsigned 32 bits is not
 * 0x10000. It then reads the fields that follow in order. writeTo emits the same fields in the
 * same order, so an unchanged table keeps its layout.
 */
package app.codec.stream;

import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;
import canvas.model.BinaryWriter;
import psd.error.NotSupportedException;

final class FontHeaderTable extends CffFontBuilder {
    private long version;
    short baseLine;
    short lineHeight;
    short lineGap;
    private int unitsPerEm;
    private short minX;
    private short minY;
    private short maxX;
    short maxY;
    short macStyle;
    private short lowestPpem;
    private short fontDirectionHint;
    private short indexToLocFormat;
    private short glyphDataFormat;
    private short advanceWidthMax;
    private short minLeftSideBearing;
    int flags;

    FontHeaderTable(BinaryReader reader) {
        // Eight bytes are read here as one value and written back whole by writeLong.
        version = reader.readLong();
        if (TypeUtil.castToUInt32(version, 0xA) != 0x10000L) {
            throw new NotSupportedException("Unsupported font head version.");
        }
        baseLine = reader.readShort();
        lineHeight = reader.readShort();
        lineGap = reader.readShort();
        // unitsPerEm and flags are read unsigned into an int, so values above 0x7FFF stay
        // positive. They are narrowed again when written.
        unitsPerEm = reader.readUnsignedShort();
        minX = reader.readShort();
        minY = reader.readShort();
        maxX = reader.readShort();
        maxY = reader.readShort();
        macStyle = reader.readShort();
        lowestPpem = reader.readShort();
        fontDirectionHint = reader.readShort();
        indexToLocFormat = reader.readShort();
        glyphDataFormat = reader.readShort();
        advanceWidthMax = reader.readShort();
        minLeftSideBearing = reader.readShort();
        flags = reader.readUnsignedShort();
    }

    @Override
    final void writeTo(BinaryWriter writer) {
        writer.writeLong(version);
        writer.writeShort(baseLine);
        writer.writeShort(lineHeight);
        writer.writeShort(lineGap);
        // The unsigned value is converted back so it fits the 16-bit field written by writeShort.
        writer.writeShort(TypeUtil.castToInt32(unitsPerEm, 8));
        writer.writeShort(minX);
        writer.writeShort(minY);
        writer.writeShort(maxX);
        writer.writeShort(maxY);
        writer.writeShort(macStyle);
        writer.writeShort(lowestPpem);
        writer.writeShort(fontDirectionHint);
        writer.writeShort(indexToLocFormat);
        writer.writeShort(glyphDataFormat);
        writer.writeShort(advanceWidthMax);
        writer.writeShort(minLeftSideBearing);
        writer.writeShort(TypeUtil.castToInt32(flags, 8));
    }
}
