package app.bytecode.handlers;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import app.graphics.shapes.Entity;
import app.graphics.shapes.ShapeSize;

/// Record handler that reads and writes a ShapeSize.
public class ReadOperandRewriter extends RecordBase {

    /// Wraps transforms[0] in a ShapeSize filled from the stream.
    @Override
    public boolean readBlock(Entity[] transforms, BinaryReader rawStreamReader, ResizeState version) {
        var size = new ShapeSize(transforms[0]);
        size.setWidthValue(rawStreamReader.readInt32());
        size.setHeightSize(rawStreamReader.readInt32());
        transforms[0] = size;
        return true;
    }

    /// Writes the ShapeSize's fields to the stream.
    @Override
    public void applyStep(Entity entityArray, BinaryWriter writer, Counter ordinalCounter) {
        var size = TypeUtil.cast(entityArray, ShapeSize.class);
        writer.writeInt(size.getWidthValue());
        writer.writeInt(size.getHeightSize());
    }
}
