/*
 * Reads and writes a record whose body is one 32-bit object index, held in an IntNode that
 * replaces tables[0] on read.
 */
package bytecode.transform.ops;

import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import app.opcodes.PreviewStepBase;
import app.node.IntNode;
import app.node.TableDirectory;

public class ConstantIndexTransform extends PreviewStepBase {

    @Override
    public boolean readBlock(TableDirectory[] directories, BinaryReader reader, ResizeState state) {
        IntNode node = new IntNode(directories[0]);
        node.setValue(reader.readInt32());
        directories[0] = node;
        return true;
    }

    @Override
    public void applyStep(TableDirectory value, BinaryWriter writer, Counter counter) {
        writer.writeInt(TypeUtil.cast(value, IntNode.class).getValue());
    }
}
