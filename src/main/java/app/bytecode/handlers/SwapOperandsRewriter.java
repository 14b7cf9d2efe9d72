/*
 * Reads and writes a MapEntry record as two quads through QuadArrayCodec, the start matrix then
 * the end matrix, followed by one int z-order. applyStep writes the fields in the same order
 * readBlock reads them, so the two methods must change together. readBlock always returns true
 * after replacing transforms[0] with the new wrapper.
 */
package app.bytecode.handlers;

import app.codec2.QuadArrayCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import app.graphics.shapes.Entity;
import app.graphics.shapes.MapEntry;

/// Record handler that reads and writes a MapEntry.
public class SwapOperandsRewriter extends RecordBase {

    /// Wraps transforms[0] in a MapEntry filled from the stream.
    @Override
    public boolean readBlock(Entity[] transforms, BinaryReader rawStreamReader, ResizeState version) {
        var anchor = new MapEntry(transforms[0]);
        anchor.setStartMatrix(QuadArrayCodec.readQuad(rawStreamReader));
        anchor.setEndMatrix(QuadArrayCodec.readQuad(rawStreamReader));
        // The z-order int sits after both quads, so it is read last.
        anchor.setZOrder(rawStreamReader.readInt32());
        transforms[0] = anchor;
        return true;
    }

    /// Writes the MapEntry's fields to the stream.
    @Override
    public void applyStep(Entity entityArray, BinaryWriter writer, Counter ordinalCounter) {
        var anchor = TypeUtil.cast(entityArray, MapEntry.class);
        QuadArrayCodec.writeQuad(anchor.getStartMatrix(), writer);
        QuadArrayCodec.writeQuad(anchor.getEndMatrix(), writer);
        // Written last to mirror the read order.
        writer.writeInt(anchor.getZOrder());
    }
}
