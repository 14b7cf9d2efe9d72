/*
 * Round-trips an OffsetBrush as a single pair. read makes the node in nodeRef[0] the parent of a
 * new node and swaps it into the slot; write casts the node back and emits its offset through the
 * same PairArrays codec, so both directions use one byte layout.
 */
package bytecode.transform.ops;

import app.node.OffsetBrush;
import app.node.TableDirectory;
import app.audio.decoder.PairArrays;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import app.arrays.TypeUtil;

/**
 * Reads and writes an OffsetBrush holding a single pair.
 */
public class PenHandler extends PreviewStepBase {

    @Override
    public boolean readBlock(TableDirectory[] nodeRef, BinaryReader reader, ResizeState ctx) {
        OffsetBrush node = new OffsetBrush(nodeRef[0]);
        node.applyOffset(PairArrays.readPair(reader));
        // The caller sees the new node only through this slot, and read always returns true.
        nodeRef[0] = node;
        return true;
    }

    @Override
    public void applyStep(TableDirectory node, BinaryWriter writer, Counter ctx) {
        OffsetBrush r = TypeUtil.cast(node, OffsetBrush.class);
        PairArrays.writePair(writer, r.getOffset());
    }
}
