/*
 * Round-trips one circle record: apply builds a Circle from records[0], reads a single float as
 * its radius and stores it back in slot 0, and writeHeader writes that radius as one float.
 */
package app.bytecode.handlers;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import app.graphics.shapes.Circle;
import app.graphics.shapes.Entity;

public class PairHandler extends RecordBase {
    @Override
    public boolean readBlock(Entity[] records, BinaryReader reader, ResizeState resizeState) {
        Circle nonConstant = new Circle(records[0]);
        nonConstant.setRadius(reader.readSingle());
        // The caller sees the typed record only through slot 0, and true reports a successful
        // decode.
        records[0] = nonConstant;
        return true;
    }

    @Override
    public void applyStep(Entity record, BinaryWriter writer, Counter counter) {
        writer.writeFloat(TypeUtil.cast(record, Circle.class).getRadius());
    }
}
