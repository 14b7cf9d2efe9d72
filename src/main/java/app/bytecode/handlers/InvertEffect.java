/*
 * Converts a generic record into an InvertRecord during decoding. The record body carries no
 * fields of its own, so apply reads nothing from the reader and writeHeader writes nothing.
 */
package app.bytecode.handlers;

import app.imaging.metafile.emf.format.codec.context.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.imaging.metafile.emf.format.codec.io.RecordReader;
import app.imaging.metafile.emf.format.codec.io.RecordWriter;
import app.imaging.metafile.emf.records.EmfRecord;
import app.imaging.metafile.emf.records.InvertRecord;

public class InvertEffect extends RecordBase {

    @Override
    public boolean apply(EmfRecord[] r, RecordReader b, ResizeState cs) {
        // The new record replaces slot 0 of the caller's array, which is how the typed record
        // reaches the caller.
        r[0] = new InvertRecord(r[0]);
        return true;
    }

    @Override
    public void writeHeader(EmfRecord record, RecordWriter w, Counter counter) {
    }
}
