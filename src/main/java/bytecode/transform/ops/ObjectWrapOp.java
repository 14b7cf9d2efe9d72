/*
 * Converts one node to and from a box value stored as a pair. Decode wraps nodes[0] in a BoxNode,
 * fills it from PairArrays.readPair and puts it back into nodes[0]. Encode casts the node back and
 * writes the same pair, so the two directions match.
 */
package bytecode.transform.ops;

import app.audio.decoder.PairArrays;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import app.node.TableDirectory;
import app.node.BoxNode;

public class ObjectWrapOp extends PreviewStepBase
{
    public ObjectWrapOp() {
    }

    @Override
    public boolean readBlock(TableDirectory[] nodes, BinaryReader reader, ResizeState state) {
        BoxNode node = new BoxNode(nodes[0]);
        node.visitBox(PairArrays.readPair(reader));
        nodes[0] = node;
        return true;
    }

    @Override
    public void applyStep(TableDirectory node, BinaryWriter writer, Counter counter) {
        PairArrays.writePair(writer, TypeUtil.cast(node, BoxNode.class).getBox());
    }
}
