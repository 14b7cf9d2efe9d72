/*
 * Produces a FlipRecord from a generic record during decoding. The body is empty, so apply
 * consumes no bytes and writeHeader writes none.
 */
package app.bytecode.handlers;

import app.imaging.metafile.emf.format.codec.context.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.imaging.metafile.emf.format.codec.io.RecordReader;
import app.imaging.metafile.emf.format.codec.io.RecordWriter;
import app.imaging.metafile.emf.records.EmfRecord;
import app.imaging.metafile.emf.records.FlipRecord;

public class FlipEffect extends RecordBase {

    @Override
    public boolean apply(EmfRecord[] r, RecordReader b, ResizeState cs) {
        // This is the only change apply makes: the typed record takes over slot 0 of the array.
        r[0] = new FlipRecord(r[0]);
        return true;
    }

    @Override
    public void writeHeader(EmfRecord record, RecordWriter w, Counter counter) {
    }
}
