/*
 * Decodes and encodes a SlotNode record whose bitmap is a DibRecord located by four 32-bit
 * offsets: bits info, bits, mask info and mask. Reading takes the offsets from the stream and lets
 * DibRecord fetch the image. Writing first asks DibRecord.computeOffsets where the parts will
 * land, writes those offsets, then writes the bitmap.
 */
package bytecode.transform.ops;

import app.audio.decoder.DibRecord;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.TableDirectory;
import app.node.SlotNode;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

/**
 * Reads and writes a slot node: an index, a limit and a bitmap record
 * located through four stream offsets.
 */
public class MetricsTableRewriter extends PreviewStepBase {

    /**
     * Reads the node from the stream.
     *
     * @param nodes   Holds the parent node on entry and the read node on return.
     * @param reader  The source to read from.
     * @param counter The read state.
     * @return Whether the record could be read.
     */
    @Override
    public boolean readBlock(TableDirectory[] nodes, BinaryReader reader, ResizeState counter) {
        // Stream position less 8, passed on to the bitmap record.
        long size = reader.getBaseStream().getPosition() - 8L;

        // nodes[0] is the parent on entry and is replaced by the new node; true is returned
        // whenever no exception is thrown.
        SlotNode result = new SlotNode(nodes[0]);
        result.setIndex(reader.readInt32());
        result.setLimit(reader.readInt32());

        // Read the offsets of the bitmap parts.
        int bitsInfoOfs = reader.readInt32();
        int bitsOffset = reader.readInt32();
        int maskInfoOfs = reader.readInt32();
        int maskOffset = reader.readInt32();

        // The record size is read from the freshly built node, and the limit set just above is passed as
        // the last argument, so the limit must be read before this call.
        result.setEntry(new DibRecord(size, result.size(), bitsInfoOfs,
                bitsOffset, maskInfoOfs, maskOffset, result.getLimit()).readImage(reader));
        nodes[0] = result;
        return true;
    }

    /**
     * Writes the node to the stream.
     *
     * @param obj        The node to write.
     * @param writer     The output to write to.
     * @param collection The write state.
     */
    @Override
    public void applyStep(TableDirectory obj, BinaryWriter writer, Counter collection) {
        SlotNode result = TypeUtil.cast(obj, SlotNode.class);
        writer.writeInt(result.getIndex());
        writer.writeInt(result.getLimit());

        // Compute the offsets of the bitmap parts, which follow the 16 bytes of offsets.
        int offset = (int) writer.getBaseStream().getLength() + 8 + 16;
        // Single-element arrays serve as out parameters; computeOffsets fills slot 0 of each.
        int[] bitsInfoOut = {0};
        int[] bitsOut = {0};
        int[] maskInfoOut = {0};
        int[] maskOut = {0};
        DibRecord.computeOffsets(offset, result.getEntry(),
                bitsInfoOut,
                bitsOut,
                maskInfoOut,
                maskOut);
        int bitsInfoOfs = bitsInfoOut[0];
        int bitsOffset = bitsOut[0];
        int maskInfoOfs = maskInfoOut[0];
        int maskOffset = maskOut[0];
        // These four writes are the 16 bytes the offset above allows for, so adding or removing a
        // field between here and writeDib would shift every part away from its recorded offset.
        writer.writeInt(bitsInfoOfs);
        writer.writeInt(bitsOffset);
        writer.writeInt(maskInfoOfs);
        writer.writeInt(maskOffset);

        // Only the bits-info and mask-info offsets go to writeDib; bitsOffset and maskOffset are
        // recorded in the header only.
        DibRecord.writeDib(writer, result.getEntry(), bitsInfoOfs, maskInfoOfs);
    }
}
