/*
 * Reading wraps objects[0] in a TextureHolder and fills its texture with SixFieldCodec. Writing
 * sends that texture back through the same codec, so the two methods must stay in step.
 */
package app.bytecode.handlers;

import app.codec2.SixFieldCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import app.graphics.shapes.Entity;
import app.graphics.shapes.TextureHolder;

public class TraitsWrapper extends RecordBase {
    @Override
    public boolean readBlock(Entity[] objects, BinaryReader reader, ResizeState rs) {
        TextureHolder borderImage2 = new TextureHolder(objects[0]);
        // The codec alone decides how many bytes are consumed, and no size or bounds check is made
        // here.
        borderImage2.setTexture(SixFieldCodec.read( reader));
        objects[0] = borderImage2;
        return true;
    }

    @Override
    public void applyStep(Entity objects2, BinaryWriter ms, Counter st) {
        // Only the texture of the TextureHolder view is written, not any other data from the
        // entity.
        SixFieldCodec.write(TypeUtil.applyStyleName(objects2, TextureHolder.class).getTexture(), ms);
    }
}
