/*
 * Converts an ExtendedHeader node to and from its binary form, followed by an embedded image that
 * DibRecord handles. readBlock and applyStep walk the same fields in the same order: a rectangle,
 * seven 32-bit ints, a second rectangle, a color, a base int, four size and position ints, and
 * then the image. A field added to one method must be added at the same point in the other, or
 * every later field shifts.
 */
package bytecode.transform.ops;

import app.audio.decoder.ColorCodec;
import app.audio.decoder.DibRecord;
import app.audio.decoder.RectCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.ExtendedHeader;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import app.wire.codec.RectCodec2;
import css.values.ComponentLookup;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

/**
 * Reads and writes {@link ExtendedHeader} records together with their image data.
 */
public class ChunkCodec extends PreviewStepBase {
    @Override
    public boolean readBlock(TableDirectory[] holder, BinaryReader reader, ResizeState state) {
        // DibRecord is handed the record start: the stream position at entry less 8.
        long total = reader.getBaseStream().getPosition() - 8L;
        ExtendedHeader node = new ExtendedHeader(holder[0]);
        node.pipeTo(RectCodec.readRect(reader));
        node.setDepth(reader.readInt32());
        node.setWidth9(reader.readInt32());
        node.setSize(reader.readInt32());
        node.setOffset(reader.readInt32());
        node.setIndex(reader.readInt32());
        node.setHeight(reader.readInt32());
        node.setLimit(reader.readInt32());
        node.setRef(RectCodec2.readRect(reader));
        node.setCount(ColorCodec.readColor(reader));
        node.setBase(reader.readInt32());
        int hsz = reader.readInt32();
        int bsz = reader.readInt32();
        int pos1 = reader.readInt32();
        int pos2 = reader.readInt32();
        // The four ints just read are passed on unchanged, along with base, so DibRecord can find
        // and size the image that follows.
        DibRecord rec = new DibRecord(
            total, 
            node.size(), 
            hsz, 
            bsz, 
            pos1, 
            pos2, 
            node.getBase());
        node.setTarget(rec.readImage(reader));
        // The new node wraps the previous holder[0] entry and replaces it, which is how the caller
        // gets the decoded record.
        holder[0] = node;
        return true;
    }

    @Override
    public void applyStep(TableDirectory holder, BinaryWriter writer, Counter resolver) {
        ExtendedHeader node = ComponentLookup.lookup(holder, ExtendedHeader.class);
        RectCodec.writeRect(writer, node.getBuffer());
        writer.writeInt(node.getDepth());
        writer.writeInt(node.getWidth11());
        writer.writeInt(node.getSize());
        writer.writeInt(node.getOffset());
        writer.writeInt(node.getIndex());
        writer.writeInt(node.getHeight());
        writer.writeInt(node.getLimit());
        RectCodec2.writeRect(writer, node.getRef());
        ColorCodec.writeColor(writer, node.getCount());
        writer.writeInt(node.getBase());

        // The offsets start from the current written length plus 8 plus 16, so they depend on
        // everything written before this point; moving any earlier write changes them.
        int pos = ((int)writer.getBaseStream().getLength()) + 8 + 16;

        // One-element arrays act as out-parameters that computeOffsets fills in.
        int[] hszSlot = {0};
        int[] bszSlot = {0};
        int[] pos1Slot = {0};
        int[] pos2Slot = {0};
        DibRecord.computeOffsets(pos, node.getTarget(), hszSlot, bszSlot, pos1Slot, pos2Slot);

        int hsz = hszSlot[0];
        int bsz = bszSlot[0];
        int pos1 = pos1Slot[0];
        int pos2 = pos2Slot[0];
        writer.writeInt(hsz);
        writer.writeInt(bsz);
        writer.writeInt(pos1);
        writer.writeInt(pos2);

        // writeDib gets the same hsz and pos1 that were just written into the header.
        DibRecord.writeDib(writer, node.getTarget(), hsz, pos1);
    }
}
