/*
 * Moves a Flags block to and from the stream as a fixed 40-byte run: two 16-bit values, one 32-bit
 * value, twenty single bytes, then three 32-bit values. readDetail and writeDetail visit the
 * fields in identical order, grouped in fours, so a change to one must be made to the other.
 */
package app.wire.codec;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.codec.model.Flags;

/**
 * DetailCodec — reads and writes a {@link Flags} block.
 *
 *   Int16  tagC
 *   Int16  tagB
 *   Int32  tagO
 *   byte   tagD       tagH       tagP       tagT
 *   byte   tagG       tagL       tagA       tagE
 *   byte   tagF       tagN       tagM       tagI
 *   byte   tagJ       tagS       tagQ       tagR
 *   byte   counter    total      sum        tagK
 *   Int32  extraA     extraB     extraC
 */
public final class DetailCodec {

    public static Flags readDetail(BinaryReader r) {
        Flags d = new Flags();
        // Offsets within the block: tagC at 0, tagB at 2, tagO at 4, the twenty bytes at 8 to 27,
        // and the three trailing ints at 28, 32 and 36.
        d.setTagC      (r.readInt16());
        d.setTagB      (r.readInt16());
        d.setTagO      (r.readInt32());

        d.setTagD      (r.readByte());
        d.setTagH      (r.readByte());
        d.setTagP      (r.readByte());
        d.setTagT      (r.readByte());

        d.setTagG      (r.readByte());
        d.setTagL      (r.readByte());
        d.setTagA      (r.readByte());
        d.setTagE      (r.readByte());

        d.setTagF      (r.readByte());
        d.setTagN      (r.readByte());
        d.setTagM      (r.readByte());
        d.setTagI      (r.readByte());

        d.setTagJ      (r.readByte());
        d.setTagS      (r.readByte());
        d.setTagQ      (r.readByte());
        d.setTagR      (r.readByte());

        // counter, total and sum are stored as plain bytes like the tag fields and are read back
        // exactly as written, not derived from other fields.
        d.setCounter   (r.readByte());
        d.setTotal     (r.readByte());
        d.setSum       (r.readByte());
        d.setTagK      (r.readByte());

        d.setExtraA    (r.readInt32());
        d.setExtraB    (r.readInt32());
        d.setExtraC    (r.readInt32());
        return d;
    }

    /**
     * Each write mirrors the read at the same position; adding a field to only one method would
     * misalign every later value and any record that follows.
     */
    public static void writeDetail(BinaryWriter w, Flags d) {
        w.writeShort(d.getTagC());
        w.writeShort(d.getTagB());
        w.writeInt  (d.getTagO());

        w.writeByte(d.getTagD());
        w.writeByte(d.getTagH());
        w.writeByte(d.getTagP());
        w.writeByte(d.getTagT());

        w.writeByte(d.getTagG());
        w.writeByte(d.getTagL());
        w.writeByte(d.getTagA());
        w.writeByte(d.getTagE());

        w.writeByte(d.getTagF());
        w.writeByte(d.getTagN());
        w.writeByte(d.getTagM());
        w.writeByte(d.getTagI());

        w.writeByte(d.getTagJ());
        w.writeByte(d.getTagS());
        w.writeByte(d.getTagQ());
        w.writeByte(d.getTagR());

        w.writeByte(d.getCounter());
        w.writeByte(d.getTotal());
        w.writeByte(d.getSum());
        w.writeByte(d.getTagK());

        // No padding precedes these ints, because the 8 header bytes plus 20 single bytes already
        // leave them at offset 28, a multiple of four.
        w.writeInt(d.getExtraA());
        w.writeInt(d.getExtraB());
        w.writeInt(d.getExtraC());
    }
}
