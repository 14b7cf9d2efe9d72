/*
 * Decodes and encodes the body of a BlendRecord in a fixed order. The body holds four 32-bit ints
 * (count, limit, shift, index), then index shorts, then the float targets, then a source that is
 * present only when shift equals 1. writeHeader mirrors apply field for field, so any change to
 * the read order must be made in both methods.
 */
package app.bytecode.handlers;

import app.imaging.metafile.emf.format.codec.arrays.ShortDataIO;
import app.imaging.metafile.emf.format.codec.context.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.imaging.metafile.emf.format.codec.io.RecordReader;
import app.imaging.metafile.emf.format.codec.io.RecordWriter;
import app.imaging.metafile.emf.format.codec.structures.FloatTargetIO;
import app.imaging.metafile.emf.format.codec.structures.SourceIO;
import app.imaging.metafile.emf.format.codec.util.Casts;
import app.imaging.metafile.emf.records.BlendRecord;
import app.imaging.metafile.emf.records.EmfRecord;

public class BlendEffect extends RecordBase {

    @Override
    public boolean apply(EmfRecord[] r, RecordReader b, ResizeState cs) {
        BlendRecord effect = new BlendRecord(r[0]);
        effect.setCount(b.readInt32());
        effect.setLimit(b.readInt32());
        effect.setShift(b.readInt32());
        effect.setIndex(b.readInt32());
        // every stored element takes at least one byte of the record's extra bytes
        if (effect.getIndex() < 0 || effect.getIndex() > r[0].getExtra()) {
            // The bound is checked before any array is read, so a negative or oversized count
            // never reaches ShortDataIO. For example, an index of 10 against 6 extra bytes is
            // rejected.
            throw new IllegalArgumentException("Invalid element count: " + effect.getIndex());
        }
        // The index serves as the element count for the shorts and, in the usual case, for the
        // float targets as well.
        effect.setShortData(ShortDataIO.readShorts(effect.getIndex(), b));
        // with bit 4 of the limit set only a single target is stored
        effect.setFloatTargets(FloatTargetIO.readFloatTargets((effect.getLimit() & 4) != 4 ? effect.getIndex() : 1, b));
        // Shift acts as a presence flag: only the value 1 adds a source, and any other value, such
        // as 0 or 2, leaves it unset.
        if (effect.getShift() == 1) {
            effect.setSource(SourceIO.read(b));
        }
        r[0] = effect;
        return true;
    }

    @Override
    public void writeHeader(EmfRecord record, RecordWriter w, Counter counter) {
        BlendRecord effect = Casts.cast(record, BlendRecord.class);
        w.writeInt(effect.getCount());
        w.writeInt(effect.getLimit());
        w.writeInt(effect.getShift());
        w.writeInt(effect.getIndex());
        // The targets are written from whatever list the record holds, and limit is not consulted
        // here, so the written count follows the stored list.
        ShortDataIO.writeShorts(effect.getShortData(), w);
        FloatTargetIO.writeAll(effect.getFloatTargets(), w);
        if (effect.getShift() == 1) {
            SourceIO.write(effect.getSource(), w);
        }
    }
}
