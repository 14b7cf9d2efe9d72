/*
 * Parses a font header record by reading fields strictly in stream order, keeping some and reading
 * others only to advance the reader. The version read first decides how many trailing fields
 * follow. Fields that a given version does not reach keep their defaults of zero or null.
 */
package app.codec.stream;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;
import app.arrays.TypeUtil;

final class FontHeader
{
    private int version;
    int checksum;

    short xMin;
    short yMin;

    short xMax;
    short yMax;
    short macStyle;
    short lowestRecPpem;
    short fontDirectionHint;
    byte[] timestamp;
    int checkSumAdjustment;
    short ascender;
    short descender;
    int lineGap;
    int advanceWidthMax;
    short minLeftSideBearing;
    short minRightSideBearing;

    FontHeader(BinaryReader reader)
    {
        this.version = reader.readUnsignedShort();
        // Each discarded read still moves the reader forward; removing one would shift every later
        // field to the wrong position.
        reader.readShort();
        reader.readUnsignedShort();
        reader.readUnsignedShort();
        this.checksum = reader.readUnsignedShort();
        reader.readShort();
        this.xMin = reader.readShort();
        reader.readShort();
        this.yMin = reader.readShort();
        reader.readShort();
        this.xMax = reader.readShort();
        reader.readShort();
        this.yMax = reader.readShort();
        this.macStyle = reader.readShort();
        this.lowestRecPpem = reader.readShort();
        this.fontDirectionHint = reader.readShort();
        // Ten raw bytes are kept unchanged, and one long after them is read and thrown away.
        this.timestamp = reader.readBytes(10);
        reader.readLong();
        // the version decides which further fields are present
        if (TypeUtil.compare(this.version, 8) > 0)
        {
            reader.readLong();
            reader.readLong();
            reader.readLong();
        }

        reader.readBytes(4);
        this.checkSumAdjustment = reader.readUnsignedShort();
        reader.readUnsignedShort();
        reader.readUnsignedShort();
        this.ascender = reader.readShort();
        this.descender = reader.readShort();
        reader.readShort();
        this.lineGap = reader.readUnsignedShort();
        this.advanceWidthMax = reader.readUnsignedShort();
        // When the comparison of version against 8 gives at most zero, parsing stops here, so both
        // bearings stay zero.
        if (TypeUtil.compare(this.version, 8) <= 0)
            return;

        reader.readLong();
        reader.readLong();
        if (TypeUtil.compare(this.version, 8) <= 1)
            return;

        // These bearings are set only when both version checks pass, and three unsigned shorts
        // after them are read and discarded.
        this.minLeftSideBearing = reader.readShort();
        this.minRightSideBearing = reader.readShort();
        reader.readUnsignedShort();
        reader.readUnsignedShort();
        reader.readUnsignedShort();
    }

}
