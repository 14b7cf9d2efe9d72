/*
 * parse stores four sequential ints through setWidth6, setDepth, setHeight and setWeight of a new
 * StatBlockA. That node replaces the first directory, and parse always returns true. write casts
 * the node back and emits four ints.
 */
package bytecode.transform.ops;

import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import app.opcodes.PreviewStepBase;
import app.node.StatBlockA;
import app.node.TableDirectory;

/**
 * Reads and writes a record of four 32-bit values.
 */
public class RectRecordHandler extends PreviewStepBase {

    @Override
    public boolean readBlock(TableDirectory[] directories, BinaryReader reader, ResizeState state)
    {
        // Each readInt32 consumes 4 bytes, so parse always consumes 16 bytes whatever the record
        // size.
        var stat = new StatBlockA(directories[0]);
        stat.setWidth6(reader.readInt32());
        stat.setDepth(reader.readInt32());
        stat.setHeight(reader.readInt32());
        stat.setWeight(reader.readInt32());
        directories[0] = stat;

        return true;
    }

    @Override
    public void applyStep(TableDirectory value, BinaryWriter writer, Counter counter) {
        // Emits 16 bytes, the same amount that parse consumes.
        var writeFirst = TypeUtil.cast(value, StatBlockA.class);
        writer.writeInt(writeFirst.getWidth7());
        writer.writeInt(writeFirst.getDepth());
        writer.writeInt(writeFirst.getHeight());
        writer.writeInt(writeFirst.getWeight());
    }
}
