/*
 * Decodes and encodes a TintRecord whose body is one 32-bit int, stored as its flag value. apply
 * reads the int into the new record, and writeHeader writes the same value back, keeping the
 * four-byte body symmetric.
 */
package app.bytecode.handlers;

import app.imaging.metafile.emf.format.codec.context.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.imaging.metafile.emf.format.codec.io.RecordReader;
import app.imaging.metafile.emf.format.codec.io.RecordWriter;
import app.imaging.metafile.emf.format.codec.util.Casts;
import app.imaging.metafile.emf.records.EmfRecord;
import app.imaging.metafile.emf.records.TintRecord;

public class TintEffect extends RecordBase {

    @Override
    public boolean apply(EmfRecord[] r, RecordReader b, ResizeState cs) {
        TintRecord flag = new TintRecord(r[0]);
        flag.setFlagValue(b.readInt32());
        r[0] = flag;
        return true;
    }

    @Override
    public void writeHeader(EmfRecord record, RecordWriter w, Counter counter) {
        // The cast expects a TintRecord, such as the one apply places in slot 0.
        w.writeInt(Casts.cast(record, TintRecord.class).getFlagValue());
    }
}
