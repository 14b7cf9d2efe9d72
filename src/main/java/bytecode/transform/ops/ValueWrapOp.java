/*
 * Handles a record holding one 32-bit int, read into an IntValueRecord and written back unchanged.
 */
package bytecode.transform.ops;

import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.IntValueRecord;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class ValueWrapOp extends PreviewStepBase {
    @Override
    public boolean readBlock(TableDirectory[] values, BinaryReader r, ResizeState resizeState) {
        // The record is built from the incoming node and replaces it in values[0], so the caller
        // sees the typed node afterwards.
        IntValueRecord l = new IntValueRecord(values[0]);
        l.setValue(r.readInt32());
        values[0] = l;
        return true;
    }

    @Override
    public void applyStep(TableDirectory value, BinaryWriter w, Counter state) {
        w.writeInt(TypeUtil.<IntValueRecord>cast(value, IntValueRecord.class).getValue());
    }
}
