/*
 * Reads and writes GlyphMetrics as twelve consecutive 16-bit values, 24 bytes in all, in a fixed
 * order that the trailing offset comments record. Read and write list the fields identically, so
 * any reordering must be made in both.
 */
package app.wire.codec;

import app.codec.model.GlyphMetrics;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

/**
 * Codec for GlyphMetrics binary serialization.
 */
public final class MetricsCodec {

    /**
     * The wire order does not group fields by meaning: x min comes first but x max is eleventh, so
     * map each field by its offset, not by its name.
     */
    public static GlyphMetrics read(BinaryReader reader) {
        GlyphMetrics metrics = new GlyphMetrics();
        metrics.setXMin(reader.readInt16());              // +0: 0
        metrics.setAdvance(reader.readInt16());           // +2: 1
        metrics.setAscent(reader.readInt16());            // +4: 2
        metrics.setYMax(reader.readInt16());              // +6: 3
        metrics.setYMin(reader.readInt16());              // +8: 4
        metrics.setKerning(reader.readInt16());           // +10: 5
        metrics.setBottomBearing(reader.readInt16());     // +12: 6
        metrics.setLeftBearing(reader.readInt16());       // +14: 7
        metrics.setTopBearing(reader.readInt16());        // +16: 8
        metrics.setFlags(reader.readInt16());             // +18: 9
        metrics.setXMax(reader.readInt16());              // +20: 10
        metrics.setRightBearing(reader.readInt16());      // +22: 11
        return metrics;
    }

    public static void write(BinaryWriter writer, GlyphMetrics metrics) {
        writer.writeShort(metrics.getXMin());             // +0: 0
        // Advance and ascent are cast to short, so values outside -32768 to 32767 keep only their
        // low 16 bits; 40000, for example, is written as -25536.
        writer.writeShort((short) metrics.getAdvance());  // +2: 1
        writer.writeShort((short) metrics.getAscent());   // +4: 2
        writer.writeShort(metrics.getYMax());             // +6: 3
        writer.writeShort(metrics.getYMin());             // +8: 4
        writer.writeShort(metrics.getKerning());          // +10: 5
        writer.writeShort(metrics.getBottomBearing());    // +12: 6
        writer.writeShort(metrics.getLeftBearing());      // +14: 7
        writer.writeShort(metrics.getTopBearing());       // +16: 8
        writer.writeShort(metrics.getFlags());            // +18: 9
        writer.writeShort(metrics.getXMax());             // +20: 10
        writer.writeShort(metrics.getRightBearing());     // +22: 11
    }
}
