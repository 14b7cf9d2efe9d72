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
 *   Int16  shortA
 *   Int16  shortB
 *   Int32  packed
 *   byte   tagD       tagH       tagP       tagT
 *   byte   tagG       tagL       tagA       tagE
 *   byte   tagF       tagN       tagM       tagI
 *   byte   tagJ       tagS       tagQ       tagR
 *   byte   tagB       tagC       tagO       tagK
 *   Int32  counter    total      sum
 */
public final class DetailCodec {

    public static Flags readDetail(BinaryReader r) {
        Flags d = new Flags();
        // Offsets within the block: tagC at 0, tagB at 2, tagO at 4, the twenty bytes at 8 to 27,
        // and the three trailing ints at 28, 32 and 36.
        d.setShortA(r.readInt16());
        d.setShortB(r.readInt16());
        d.setPacked(r.readInt32());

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
        d.setTagB(r.readByte());
        d.setTagC(r.readByte());
        d.setTagO(r.readByte());
        d.setTagK      (r.readByte());

        d.setCounter(r.readInt32());
        d.setTotal(r.readInt32());
        d.setSum(r.readInt32());
        return d;
    }

    /**
     * Each write mirrors the read at the same position; adding a field to only one method would
     * misalign every later value and any record that follows.
     */
    public static void writeDetail(BinaryWriter w, Flags d) {
        w.writeShort(d.getShortA());
        w.writeShort(d.getShortB());
        w.writeInt  (d.getPacked());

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

        w.writeByte(d.getTagB());
        w.writeByte(d.getTagC());
        w.writeByte(d.getTagO());
        w.writeByte(d.getTagK());

        // No padding precedes these ints, because the 8 header bytes plus 20 single bytes already
        // leave them at offset 28, a multiple of four.
        w.writeInt(d.getCounter());
        w.writeInt(d.getTotal());
        w.writeInt(d.getSum());
    }
}
