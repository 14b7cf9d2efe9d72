package app.bytecode.handlers;

import app.codec2.SixFieldCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import app.graphics.shapes.Entity;
import app.graphics.shapes.LinkHolder;

/// Record handler that reads and writes a LinkHolder.
public class ConstantRewriter extends RecordBase {

    /// Wraps transforms[0] in a LinkHolder filled from the stream.
    @Override
    public boolean readBlock(Entity[] transforms, BinaryReader rawStreamReader, ResizeState version) {
        var link = new LinkHolder(transforms[0]);
        link.setLink(SixFieldCodec.read(rawStreamReader));
        transforms[0] = link;
        return true;
    }

    /// Writes the LinkHolder's link to the stream.
    @Override
    public void applyStep(Entity entityArray, BinaryWriter writer, Counter ordinalCounter) {
        SixFieldCodec.write(TypeUtil.cast(entityArray, LinkHolder.class).getLink(), writer);
    }
}
