/*
 * Converts a generic record to a GrayscaleRecord on decode. Its body has no fields, so apply reads
 * nothing and writeHeader leaves the writer untouched.
 */
package app.bytecode.handlers;

import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.graphics.shapes.Entity;
import app.graphics.shapes.ShapeMarker;

public class GrayscaleEffect extends RecordBase {

    @Override
    public boolean readBlock(Entity[] r, BinaryReader b, ResizeState cs) {
        // The ShapeMarker takes the place of the generic record in slot 0.
        r[0] = new ShapeMarker(r[0]);
        return true;
    }

    @Override
    public void applyStep(Entity record, BinaryWriter w, Counter counter) {
    }
}
