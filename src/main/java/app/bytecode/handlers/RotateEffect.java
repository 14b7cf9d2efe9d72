/*
 * Decodes and encodes a RotateRecord body: an int scale level, two floats and a quad. Flag 14
 * selects the quad encoding on both paths, so a record read with FlaggedQuadIO is written back
 * with it. The first float is reduced to the range [0, 360) before it is stored.
 */
package app.bytecode.handlers;

import app.imaging.metafile.emf.format.codec.context.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.imaging.metafile.emf.format.codec.io.RecordReader;
import app.imaging.metafile.emf.format.codec.io.RecordWriter;
import app.imaging.metafile.emf.format.codec.structures.FlaggedQuadIO;
import app.imaging.metafile.emf.format.codec.structures.QuadIO;
import app.imaging.metafile.emf.format.codec.util.Casts;
import app.imaging.metafile.emf.geometry.Quad;
import app.imaging.metafile.emf.records.EmfRecord;
import app.imaging.metafile.emf.records.RotateRecord;

public class RotateEffect extends RecordBase {

    @Override
    public boolean apply(EmfRecord[] r, RecordReader b, ResizeState cs) {
        RotateRecord effect = new RotateRecord(r[0]);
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
        effect.applyScale(effect.hasFlag(14) ? FlaggedQuadIO.readQuad(b) : QuadIO.readQuad(b));
        r[0] = effect;
        return true;
    }

    @Override
    public void writeHeader(EmfRecord record, RecordWriter w, Counter counter) {
        RotateRecord effect = Casts.cast(record, RotateRecord.class);
        w.writeInt(effect.getScaleLevel());
        w.writeFloat(effect.getScaleY());
        w.writeFloat(effect.getScaleX());
        boolean bit8 = effect.hasFlag(14);
        Quad m = effect.getScaleMatrix();
        if (bit8) {
            FlaggedQuadIO.writeQuad(m, w);
            return;
        }
        QuadIO.writeQuad(m, w);
    }
}
