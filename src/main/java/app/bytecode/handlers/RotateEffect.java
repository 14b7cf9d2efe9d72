/*
 * Decodes and encodes a RotateRecord body: an int scale level, two floats and a quad. Flag 14
 * selects the quad encoding on both paths, so a record read with FlaggedQuadIO is written back
 * with it. The first float is reduced to the range [0, 360) before it is stored.
 */
package app.bytecode.handlers;

import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.codec2.ZigZagQuadArrayCodec;
import app.codec2.QuadArrayCodec;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.graphics.shapes.Entity;
import app.graphics.shapes.ShapeScale;

public class RotateEffect extends RecordBase {

    @Override
    public boolean readBlock(Entity[] r, BinaryReader b, ResizeState cs) {
        ShapeScale effect = new ShapeScale(r[0]);
        effect.setScaleLevel(b.readInt32());
        // The first float in the stream is held in a local so it can be normalized, and it ends up
        // as ScaleY. The stream order is therefore ScaleY then ScaleX, and writeHeader follows
        // that order.
        float sy = b.readSingle();
        effect.setScaleX(b.readSingle());
        // normalize into [0, 360)
        sy %= 360;
        // Java's % keeps the sign of the dividend, so -30 gives -30 and needs the added 360 to
        // become 330, while 725 simply gives 5.
        if (sy < 0) {
            sy += 360;
        }
        effect.setScaleY(sy);
        effect.applyScale(effect.hasFlag(14) ? ZigZagQuadArrayCodec.readQuad(b) : QuadArrayCodec.readQuad(b));
        r[0] = effect;
        return true;
    }

    @Override
    public void applyStep(Entity record, BinaryWriter w, Counter counter) {
        ShapeScale effect = TypeUtil.cast(record, ShapeScale.class);
        w.writeInt(effect.getScaleLevel());
        w.writeFloat(effect.getScaleY());
        w.writeFloat(effect.getScaleX());
        boolean bit8 = effect.hasFlag(14);
        RectangleF m = effect.getScaleMatrix();
        if (bit8) {
            ZigZagQuadArrayCodec.writeQuad(m, w);
            return;
        }
        QuadArrayCodec.writeQuad(m, w);
    }
}
