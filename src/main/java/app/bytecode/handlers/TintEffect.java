/*
 * Decodes and encodes a TintRecord whose body is one 32-bit int, stored as its flag value. apply
 * reads the int into the new record, and writeHeader writes the same value back, keeping the
 * four-byte body symmetric.
 */
package app.bytecode.handlers;

import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import app.graphics.shapes.Entity;
import app.graphics.shapes.ShapeFlag;

public class TintEffect extends RecordBase {

    @Override
    public boolean readBlock(Entity[] r, BinaryReader b, ResizeState cs) {
        ShapeFlag flag = new ShapeFlag(r[0]);
        flag.setFlagValue(b.readInt32());
        r[0] = flag;
        return true;
    }

    @Override
    public void applyStep(Entity record, BinaryWriter w, Counter counter) {
        // The cast expects a ShapeFlag, such as the one apply places in slot 0.
        w.writeInt(TypeUtil.cast(record, ShapeFlag.class).getFlagValue());
    }
}
