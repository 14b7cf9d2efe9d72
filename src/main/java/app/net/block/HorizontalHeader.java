/*
 * Reads a horizontal header table from a BinaryReader into public fields in its fixed byte order.
 * Only version 0x00010000 is accepted; any other value throws NotSupportedException before the
 * remaining fields are read. numberOfHMetrics corresponds to the parameter of the same name that
 * the HorizontalMetricsTable constructor takes.
 */
package app.net.block;

import psd.error.NotSupportedException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;

public class HorizontalHeader extends SubtableBase {

    public long version;

    public short ascender;

    public short descender;

    public short lineGap;

    public int advanceWidthMax;

    public short minLeftSideBearing;

    public short minRightSideBearing;

    public short xMaxExtent;

    public short caretSlopeRise;

    public short caretSlopeRun;

    public short caretOffset;

    public short reserved1;

    public short reserved2;

    public short reserved3;

    public short reserved4;

    public short metricDataFormat;

    public int numberOfHMetrics;

    public HorizontalHeader(BinaryReader reader) {
        version = reader.readLong();

        if ((version & 0xffffffffL) != 0x00010000L)
            throw new NotSupportedException("Unsupported font head version.");

        ascender = reader.readShort();
        descender = reader.readShort();
        lineGap = reader.readShort();
        // advanceWidthMax and numberOfHMetrics are unsigned, so readUnsignedShort into an int
        // keeps values above 32767 positive.
        advanceWidthMax = reader.readUnsignedShort();
        minLeftSideBearing = reader.readShort();
        minRightSideBearing = reader.readShort();
        xMaxExtent = reader.readShort();
        caretSlopeRise = reader.readShort();
        caretSlopeRun = reader.readShort();
        caretOffset = reader.readShort();
        // The four reserved values must still be read so that metricDataFormat and
        // numberOfHMetrics come from the correct offsets.
        reserved1 = reader.readShort();
        reserved2 = reader.readShort();
        reserved3 = reader.readShort();
        reserved4 = reader.readShort();
        metricDataFormat = reader.readShort();
        numberOfHMetrics = reader.readUnsignedShort();
    }
}
