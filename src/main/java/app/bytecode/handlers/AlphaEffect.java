/*
 * Wraps a generic record as an AlphaRecord whose body is a single 32-bit int count. apply reads
 * that int and writeHeader writes it back, so the body is always exactly four bytes in both
 * directions.
 */
package app.bytecode.handlers;

import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import app.graphics.shapes.Entity;

public class AlphaEffect extends RecordBase {

    @Override
    public boolean readBlock(Entity[] r, BinaryReader b, ResizeState cs) {
        AlphaRecord effect = new AlphaRecord(r[0]);
        effect.setCount(b.readInt32());
        r[0] = effect;
        return true;
    }

    @Override
    public void applyStep(Entity record, BinaryWriter w, Counter counter) {
        // The cast assumes the record was produced by apply above or is already an AlphaRecord.
        w.writeInt(TypeUtil.cast(record, AlphaRecord.class).getCount());
    }
}
