/*
 * Reads two ints, treats the second as a byte count, and consumes that many bytes without keeping
 * them. Writing emits nothing and sets state.count to 2.
 */
package bytecode.transform.ops;

import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.IntBox;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class FlagOp extends PreviewStepBase {
    @Override
    public boolean readBlock(TableDirectory[] value, BinaryReader r, ResizeState resizeState) {
        IntBox val = new IntBox(value[0]);
        val.setValue(r.readInt32());
        val.setValue4(r.readInt32());
        // A count of 12 consumes 12 bytes that are then discarded.
        r.readBytes(val.getValue4());
        value[0] = val;
        return true;
    }

    @Override
    public void applyStep(TableDirectory value, BinaryWriter w, Counter state) {
        state.count = 2;
    }
}
