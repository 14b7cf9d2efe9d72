/*
 * Decodes and encodes a ChildList record laid out as a rectangle, a 32-bit pair count and that
 * many pairs. RectCodec handles the rectangle and PairArrays handles the pairs. The write order
 * mirrors the read order exactly, so a change to one must be made to the other.
 */
package bytecode.transform.ops;

import app.audio.decoder.PairArrays;
import app.audio.decoder.RectCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.TableDirectory;
import app.node.ChildList;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

/**
 * Reads and writes a node made of a rectangle followed by a counted list of pairs.
 */
public class ArrayTableRewriter extends PreviewStepBase {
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
        // The new node takes nodes[0] as its parent, and it replaces nodes[0] only after every
        // field has been read.
        ChildList result = new ChildList(nodes[0]);
        result.applyCursorTo(RectCodec.readRect(reader));
        int count = reader.readInt32();
        // Each pair takes at least one byte, so the count cannot exceed the stream length.
        if (count < 0 || count > reader.getBaseStream().getLength()) {
            // When the count is rejected, the rectangle and count have already been consumed from
            // the reader, and nodes[0] is left unchanged.
            return false;
        }
        result.setChildren(PairArrays.readPairs(count, reader));
        nodes[0] = result;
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
        ChildList result = TypeUtil.cast(obj, ChildList.class);
        RectCodec.writeRect(writer, result.getCursor());
        // The count written is the length of the children array, the value readBlock checks before
        // reading the pairs.
        writer.writeInt(result.getChildren().length);
        PairArrays.writePairs(writer, result.getChildren());
    }
}
