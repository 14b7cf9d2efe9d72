package app.bytecode.handlers;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import app.graphics.shapes.Entity;
import app.graphics.shapes.PairFloatSetting;

/// Record handler that reads and writes a PairFloatSetting.
public class OperandLoadRewriter extends RecordBase {

    /// Wraps transforms[0] in a PairFloatSetting filled from the stream.
    @Override
    public boolean readBlock(Entity[] transforms, BinaryReader rawStreamReader, ResizeState version) {
        var pair = new PairFloatSetting(transforms[0]);
        pair.setLow(rawStreamReader.readSingle());
        pair.setHigh(rawStreamReader.readSingle());
        transforms[0] = pair;
        return true;
    }

    /// Writes the PairFloatSetting's two values to the stream.
    @Override
    public void applyStep(Entity entityArray, BinaryWriter writer, Counter ordinalCounter) {
        var pair = TypeUtil.cast(entityArray, PairFloatSetting.class);
        writer.writeFloat(pair.getLow());
        writer.writeFloat(pair.getHigh());
    }
}
