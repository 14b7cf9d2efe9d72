/*
 * Round-trips a WorldNode with the same layout that TextHandler uses for TransformNode: a
 * rectangle, a start pair and an end pair, read and written in that order.
 */
package bytecode.transform.ops;

import app.node.TableDirectory;
import app.node.WorldNode;
import app.audio.decoder.PairArrays;
import app.audio.decoder.RectCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import app.arrays.TypeUtil;

/**
 * Reads and writes a WorldNode: a rectangle followed by a start and an end pair.
 */
public class MatrixHandler extends PreviewStepBase {

    @Override
    public boolean readBlock(TableDirectory[] nodeRef, BinaryReader reader, ResizeState ctx) {
        WorldNode node = new WorldNode(nodeRef[0]);
        // The rectangle must come first, because write emits getWorld before the two pairs;
        // reading in any other order would give the bytes to the wrong fields.
        node.applyWorldTo(RectCodec.readRect(reader));
        node.applyStartTo(PairArrays.readPair(reader));
        node.applyEndTo(PairArrays.readPair(reader));
        nodeRef[0] = node;
        return true;
    }

    @Override
    public void applyStep(TableDirectory node, BinaryWriter writer, Counter ctx) {
        WorldNode r = TypeUtil.cast(node, WorldNode.class);
        // Start is written before end to mirror the read order above.
        RectCodec.writeRect(writer, r.getWorld());
        PairArrays.writePair(writer, r.getStart());
        PairArrays.writePair(writer, r.getEnd());
    }
}
