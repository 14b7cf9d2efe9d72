/*
 * Round-trips a TransformNode as a rectangle, then a start pair, then an end pair. write emits the
 * fields in exactly the order read consumes them, so a written node reads back with the same
 * values.
 */
package bytecode.transform.ops;

import app.node.TableDirectory;
import app.node.TransformNode;
import app.audio.decoder.PairArrays;
import app.audio.decoder.RectCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import app.arrays.TypeUtil;

/**
 * Reads and writes a TransformNode: a rectangle followed by a start and an end pair.
 */
public class TextHandler extends PreviewStepBase {

    @Override
    public boolean readBlock(TableDirectory[] nodeRef, BinaryReader reader, ResizeState ctx) {
        TransformNode node = new TransformNode(nodeRef[0]);
        // The rectangle, start and end reads must stay in the same order as the writes below,
        // because swapping them would shift every later value in the stream.
        node.applyPositionTo(RectCodec.readRect(reader));
        node.applyStartTo(PairArrays.readPair(reader));
        node.applyEndTo(PairArrays.readPair(reader));
        nodeRef[0] = node;
        return true;
    }

    @Override
    public void applyStep(TableDirectory node, BinaryWriter writer, Counter ctx) {
        TransformNode r = TypeUtil.cast(node, TransformNode.class);
        RectCodec.writeRect(writer, r.getPosition());
        PairArrays.writePair(writer, r.getStart());
        PairArrays.writePair(writer, r.getEnd());
    }
}
