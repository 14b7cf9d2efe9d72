/*
 * Stores an OffsetNode's offset as a single 32-bit int. Decode wraps nodes[0] in an OffsetNode,
 * sets its offset from the reader and puts it back into nodes[0]. Encode casts the node through
 * TypeUtil and writes the same int, so each direction moves exactly four bytes.
 */
package bytecode.transform.ops;

import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import app.node.TableDirectory;
import app.node.OffsetNode;

public class LengthFieldOp extends PreviewStepBase
{
    public LengthFieldOp() {
    }

    @Override
    public boolean readBlock(TableDirectory[] nodes, BinaryReader reader, ResizeState state) {
        OffsetNode offsetNode = new OffsetNode(nodes[0]);
        offsetNode.setOffset(reader.readInt32());
        nodes[0] = offsetNode;
        return true;
    }

    @Override
    public void applyStep(TableDirectory node, BinaryWriter writer, Counter counter) {
        writer.writeInt(TypeUtil.cast(node, OffsetNode.class).getOffset());
    }
}
