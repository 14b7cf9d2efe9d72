/*
 * Produces a FlipRecord from a generic record during decoding. The body is empty, so apply
 * consumes no bytes and writeHeader writes none.
 */
package app.bytecode.handlers;

import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.graphics.shapes.Entity;
import app.graphics.shapes.Camera;

public class FlipEffect extends RecordBase {

    @Override
    public boolean readBlock(Entity[] r, BinaryReader b, ResizeState cs) {
        // This is the only change apply makes: the typed record takes over slot 0 of the array.
        r[0] = new Camera(r[0]);
        return true;
    }

    @Override
    public void applyStep(Entity record, BinaryWriter w, Counter counter) {
    }
}
