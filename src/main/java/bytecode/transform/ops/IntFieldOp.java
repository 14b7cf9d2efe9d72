/*
 * Stores a SizedObject's size as one 32-bit int. Decode wraps nodes[0], reads the int into the
 * size and replaces the slot. Encode casts the node through TypeUtil and writes the size back, so
 * both directions handle the same four bytes.
 */
package bytecode.transform.ops;

import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import app.node.TableDirectory;
import app.node.SizedObject;

public class IntFieldOp extends PreviewStepBase
{
    public IntFieldOp() {
    }

    @Override
    public boolean readBlock(TableDirectory[] nodes, BinaryReader reader, ResizeState state) {
        SizedObject sized = new SizedObject(nodes[0]);
        sized.setSize(reader.readInt32());
        nodes[0] = sized;
        return true;
    }

    @Override
    public void applyStep(TableDirectory node, BinaryWriter writer, Counter counter) {
        writer.writeInt(TypeUtil.cast(node, SizedObject.class).getSize());
    }
}
