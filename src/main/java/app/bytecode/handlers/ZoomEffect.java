/*
 * Replaces a decoded generic record with a ZoomRecord. Neither direction touches the stream, so
 * the record's body contributes no bytes when read or written.
 */
package app.bytecode.handlers;

import app.imaging.metafile.emf.format.codec.context.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.imaging.metafile.emf.format.codec.io.RecordReader;
import app.imaging.metafile.emf.format.codec.io.RecordWriter;
import app.imaging.metafile.emf.records.EmfRecord;
import app.imaging.metafile.emf.records.ZoomRecord;

public class ZoomEffect extends RecordBase {

    @Override
    public boolean apply(EmfRecord[] r, RecordReader b, ResizeState cs) {
        // The caller sees the ZoomRecord only through slot 0 of the array.
        r[0] = new ZoomRecord(r[0]);
        return true;
    }

    @Override
    public void writeHeader(EmfRecord record, RecordWriter w, Counter counter) {
    }
}
