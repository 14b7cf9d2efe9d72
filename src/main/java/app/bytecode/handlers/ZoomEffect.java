/*
 * Replaces a decoded generic record with a ZoomRecord. Neither direction touches the stream, so
 * the record's body contributes no bytes when read or written.
 */
package app.bytecode.handlers;

import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.graphics.shapes.Entity;
import app.graphics.shapes.ShapeSpacer;

public class ZoomEffect extends RecordBase {

    @Override
    public boolean readBlock(Entity[] r, BinaryReader b, ResizeState cs) {
        // The caller sees the ShapeSpacer only through slot 0 of the array.
        r[0] = new ShapeSpacer(r[0]);
        return true;
    }

    @Override
    public void applyStep(Entity record, BinaryWriter w, Counter counter) {
    }
}
