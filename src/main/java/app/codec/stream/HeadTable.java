/*
 * Reads a font head table from a BinaryReader and keeps units per em, the glyph bounding box, the
 * style bits and the loca index format for other code in the package. Unexpected version or magic
 * values throw NotSupportedException. Every field is read in sequence, so the order of reads must
 * match the layout.
 */
package app.codec.stream;

import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;
import psd.error.NotSupportedException;

final class HeadTable {
    private long version;
    private long magicNumber;
    int unitsPerEm;
    short xMin;
    short yMin;
    short xMax;
    short yMax;
    int macStyle;
    short indexToLocFormat;

    HeadTable(BinaryReader data) {
        version = data.readLong();
        // Any version other than 65536 is rejected before anything else is read.
        if (TypeUtil.toUnsignedLong(Long.valueOf(version), 10) != (long) 65536) {
            throw new NotSupportedException("Unsupported font head version.");
        }
        // Skip the font revision and the checksum adjustment
        data.readLong();
        data.readLong();
        magicNumber = data.readLong();
        // The magic value is checked the same way, after the skipped fields.
        if (TypeUtil.toUnsignedLong(Long.valueOf(magicNumber), 10) != (long) 1594834165) {
            throw new NotSupportedException("Unsupported font head magic number.");
        }
        // Skip the flags
        data.readUnsignedShort();
        this.unitsPerEm = data.readUnsignedShort();
        // Skip the created and modified dates
        data.readInt();
        data.readInt();
        data.readInt();
        data.readInt();
        // Bounding box of all glyphs
        xMin = data.readShort();
        yMin = data.readShort();
        xMax = data.readShort();
        yMax = data.readShort();
        macStyle = data.readUnsignedShort();
        // Skip the smallest readable size
        data.readUnsignedShort();
        // Skip the font direction hint
        data.readShort();
        // Stored as read, with no range check.
        indexToLocFormat = data.readShort();
        // Skip the glyph data format
        data.readShort();
    }
}
