/*
 * Decodes and encodes a LayoutState record: a rectangle, six 32-bit values, four 32-bit offsets
 * locating a DibRecord bitmap, two more 32-bit values, then the bitmap. Reading collects the
 * offsets and passes them to DibRecord.readImage, together with the node's count and its offset
 * value. Writing computes the offsets with DibRecord.computeOffsets before writing them out. Both
 * methods share this field order, and it must stay identical.
 */
package bytecode.transform.ops;

import app.audio.decoder.DibRecord;
import app.audio.decoder.RectCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.TableDirectory;
import app.node.LayoutState;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

/**
 * Reads and writes a layout node: a rectangle, six values, a bitmap record
 * located through four stream offsets, and two further values.
 */
public class ExtendedMetricsTableRewriter extends PreviewStepBase {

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

        // nodes[0] is the parent on entry and is replaced by the filled node; the method returns
        // true whenever no exception is thrown.
        LayoutState imageInfo = new LayoutState(nodes[0]);
        imageInfo.applyCursorTo(RectCodec.readRect(reader));
        imageInfo.setRight(reader.readInt32());
        imageInfo.setTop(reader.readInt32());
        imageInfo.setSpacing(reader.readInt32());
        imageInfo.setMargin(reader.readInt32());
        imageInfo.setBottom(reader.readInt32());
        imageInfo.setPadding(reader.readInt32());
        int bitsInfoOfs = reader.readInt32();
        int bitsOffset = reader.readInt32();
        int maskInfoOfs = reader.readInt32();
        int maskOffset = reader.readInt32();
        // The two trailing values come after the offsets but are read before the bitmap, because
        // getOffset is passed into DibRecord below.
        imageInfo.setOffset(reader.readInt32());
        imageInfo.setLeft(reader.readInt32());
        imageInfo.setFrame(new DibRecord(size, imageInfo.size(), bitsInfoOfs,
                bitsOffset, maskInfoOfs, maskOffset, imageInfo.getOffset()).readImage(reader));
        nodes[0] = imageInfo;
        return true;
    }

    /**
     * Writes the node to the stream.
     *
     * @param obj     The node to write.
     * @param writer  The output to write to.
     * @param counter The write state.
     */
    @Override
    public void applyStep(TableDirectory obj, BinaryWriter writer, Counter counter) {
        LayoutState imageInfo = TypeUtil.cast(obj, LayoutState.class);
        RectCodec.writeRect(writer, imageInfo.getCursor());
        writer.writeInt(imageInfo.getRight());
        writer.writeInt(imageInfo.getTop());
        writer.writeInt(imageInfo.getSpacing());
        writer.writeInt(imageInfo.getMargin());
        writer.writeInt(imageInfo.getBottom());
        writer.writeInt(imageInfo.getPadding());
        // The bitmap parts follow the 24 bytes of offsets and trailing values.
        int offset = (int) writer.getBaseStream().getLength() + 8 + 24;
        // Each single-element array is an out parameter that computeOffsets fills at index 0.
        int[] bitsInfoOut = {0};
        int[] bitsOut = {0};
        int[] maskInfoOut = {0};
        int[] maskOut = {0};
        DibRecord.computeOffsets(offset, imageInfo.getFrame(),
                bitsInfoOut,
                bitsOut,
                maskInfoOut,
                maskOut);
        int bitsInfoOfs = bitsInfoOut[0];
        int bitsOffset = bitsOut[0];
        int maskInfoOfs = maskInfoOut[0];
        int maskOffset = maskOut[0];
        writer.writeInt(bitsInfoOfs);
        writer.writeInt(bitsOffset);
        writer.writeInt(maskInfoOfs);
        writer.writeInt(maskOffset);
        // These two values sit between the offsets and the bitmap, so their writes must stay here
        // for the 24-byte allowance above to hold.
        writer.writeInt(imageInfo.getOffset());
        writer.writeInt(imageInfo.getLeft());
        // As in the read path, only the two info offsets reach writeDib; the other two are
        // recorded in the header only.
        DibRecord.writeDib(writer, imageInfo.getFrame(), bitsInfoOfs, maskInfoOfs);
    }
}
