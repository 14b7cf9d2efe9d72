/*
 * Decodes and encodes the body of a BlendRecord in a fixed order. The body holds four 32-bit ints
 * (count, limit, shift, index), then index shorts, then the float targets, then a source that is
 * present only when shift equals 1. writeHeader mirrors apply field for field, so any change to
 * the read order must be made in both methods.
 */
package app.bytecode.handlers;

import app.audio.decoder.PrimitiveIo;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.codec2.RangeListCodec;
import app.codec2.SixFieldCodec;
import app.arrays.TypeUtil;
import app.graphics.shapes.BufferConfig;
import app.graphics.shapes.Entity;

public class BlendEffect extends RecordBase {

    @Override
    public boolean readBlock(Entity[] r, BinaryReader b, ResizeState cs) {
        BufferConfig effect = new BufferConfig(r[0]);
        effect.setCount(b.readInt32());
        effect.setLimit(b.readInt32());
        effect.setShift(b.readInt32());
        effect.setIndex(b.readInt32());
        // every stored element takes at least one byte of the record's extra bytes
        if (effect.getIndex() < 0 || effect.getIndex() > r[0].getExtra()) {
            // The bound is checked before any array is read, so a negative or oversized count
            // never reaches PrimitiveIo. For example, an index of 10 against 6 extra bytes is
            // rejected.
            throw new IllegalArgumentException("Invalid element count: " + effect.getIndex());
        }
        // The index serves as the element count for the shorts and, in the usual case, for the
        // float targets as well.
        effect.setShortData(PrimitiveIo.readShorts(effect.getIndex(), b));
        // with bit 4 of the limit set only a single target is stored
        effect.setFloatTargets(RangeListCodec.readArray((effect.getLimit() & 4) != 4 ? effect.getIndex() : 1, b));
        // Shift acts as a presence flag: only the value 1 adds a source, and any other value, such
        // as 0 or 2, leaves it unset.
        if (effect.getShift() == 1) {
            effect.setSource(SixFieldCodec.read(b));
        }
        r[0] = effect;
        return true;
    }

    @Override
    public void applyStep(Entity record, BinaryWriter w, Counter counter) {
        BufferConfig effect = TypeUtil.cast(record, BufferConfig.class);
        w.writeInt(effect.getCount());
        w.writeInt(effect.getLimit());
        w.writeInt(effect.getShift());
        w.writeInt(effect.getIndex());
        // The targets are written from whatever list the record holds, and limit is not consulted
        // here, so the written count follows the stored list.
        PrimitiveIo.writeShorts(effect.getShortData(), w);
        RangeListCodec.writeAll(effect.getFloatTargets(), w);
        if (effect.getShift() == 1) {
            SixFieldCodec.write(effect.getSource(), w);
        }
    }
}
