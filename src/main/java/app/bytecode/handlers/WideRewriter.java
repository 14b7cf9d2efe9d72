package app.bytecode.handlers;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.graphics.shapes.Entity;
import app.graphics.shapes.Light;

/// Record handler for a Light, which reads and writes no fields.
public class WideRewriter extends RecordBase {

    /// Wraps transforms[0] in a Light without reading from the stream.
    @Override
    public boolean readBlock(Entity[] transforms, BinaryReader rawStreamReader, ResizeState version) {
        transforms[0] = new Light(transforms[0]);
        return true;
    }

    /// Writes nothing.
    @Override
    public void applyStep(Entity entityArray, BinaryWriter writer, Counter ordinalCounter) { }
}
