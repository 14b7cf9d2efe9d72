/*
 * Converts a generic record to a GrayscaleRecord on decode. Its body has no fields, so apply reads
 * nothing and writeHeader leaves the writer untouched.
 */
package app.bytecode.handlers;

import app.imaging.metafile.emf.format.codec.context.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.imaging.metafile.emf.format.codec.io.RecordReader;
import app.imaging.metafile.emf.format.codec.io.RecordWriter;
import app.imaging.metafile.emf.records.EmfRecord;
import app.imaging.metafile.emf.records.GrayscaleRecord;

public class GrayscaleEffect extends RecordBase {

    @Override
    public boolean apply(EmfRecord[] r, RecordReader b, ResizeState cs) {
        // The GrayscaleRecord takes the place of the generic record in slot 0.
        r[0] = new GrayscaleRecord(r[0]);
        return true;
    }

    @Override
    public void writeHeader(EmfRecord record, RecordWriter w, Counter counter) {
    }
}
