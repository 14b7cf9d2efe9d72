/*
 * Handles a record whose body is one 32-bit value. parse reads it into an IntNode that replaces
 * the first directory and always succeeds, and write emits the value back from an IntNode.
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

public class FlagRecordHandler extends PreviewStepBase {

    @Override
    public boolean readBlock(TableDirectory[] directories, BinaryReader reader, ResizeState state) {
        var dir = new IntNode(directories[0]);
        dir.setValue(reader.readInt32());
        directories[0] = dir;
        return true;
    }

    @Override
    public void applyStep(TableDirectory value, BinaryWriter writer, Counter counter) {
        var writeFirst = TypeUtil.cast(value, IntNode.class);
        // Writes exactly four bytes, the same amount that parse consumes.
        writer.writeInt(writeFirst.getValue());
    }
}
