/*
 * Turns a generic record into a MirrorRecord while decoding. Nothing is read from the stream for
 * it, and writeHeader emits no header bytes, so decoding and encoding stay symmetric.
 */
package app.bytecode.handlers;

import app.imaging.metafile.emf.format.codec.context.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.imaging.metafile.emf.format.codec.io.RecordReader;
import app.imaging.metafile.emf.format.codec.io.RecordWriter;
import app.imaging.metafile.emf.records.EmfRecord;
import app.imaging.metafile.emf.records.MirrorRecord;

public class MirrorEffect extends RecordBase {

    @Override
    public boolean apply(EmfRecord[] r, RecordReader b, ResizeState cs) {
        // The original record is passed to the MirrorRecord constructor before it replaces slot 0.
        r[0] = new MirrorRecord(r[0]);
        return true;
    }

    @Override
    public void writeHeader(EmfRecord record, RecordWriter w, Counter counter) {
    }
}
