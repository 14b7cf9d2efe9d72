/*
 * Wraps a generic record as an AlphaRecord whose body is a single 32-bit int count. apply reads
 * that int and writeHeader writes it back, so the body is always exactly four bytes in both
 * directions.
 */
package app.bytecode.handlers;

import app.imaging.metafile.emf.format.codec.context.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.imaging.metafile.emf.format.codec.io.RecordReader;
import app.imaging.metafile.emf.format.codec.io.RecordWriter;
import app.imaging.metafile.emf.format.codec.util.Casts;
import app.imaging.metafile.emf.records.AlphaRecord;
import app.imaging.metafile.emf.records.EmfRecord;

public class AlphaEffect extends RecordBase {

    @Override
    public boolean apply(EmfRecord[] r, RecordReader b, ResizeState cs) {
        AlphaRecord effect = new AlphaRecord(r[0]);
        effect.setCount(b.readInt32());
        r[0] = effect;
        return true;
    }

    @Override
    public void writeHeader(EmfRecord record, RecordWriter w, Counter counter) {
        // The cast assumes the record was produced by apply above or is already an AlphaRecord.
        w.writeInt(Casts.cast(record, AlphaRecord.class).getCount());
    }
}
