/*
 * Moves one 32-bit count between the stream and a counted object, wrapping the first table on read
 * and looking the component up on write.
 */
package bytecode.transform.ops;

import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import css.values.ComponentLookup;
import app.node.CountedObject;
import app.node.TableDirectory;

/**
 * Reads and writes the count of a counted object.
 */
public class CountWriter extends PreviewStepBase {

    @Override
    public boolean readBlock(TableDirectory[] tables, BinaryReader reader, ResizeState state) {
        CountedObject countedObject = new CountedObject(tables[0]);
        countedObject.setCount(reader.readInt32());
        // Replacing the first slot is how the wrapped object reaches the caller, and the method
        // always returns true.
        tables[0] = countedObject;
        return true;
    }

    @Override
    public void applyStep(TableDirectory table, BinaryWriter binaryWriter, Counter counter) {
        CountedObject countedObject = ComponentLookup.getComponent(table, CountedObject.class);
        binaryWriter.writeInt(countedObject.getCount());
    }
}
