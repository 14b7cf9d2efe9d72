/*
 * Reads a flag, an offset and a length, then reads a raw byte block whose size is offset plus
 * length. Writing emits nothing for this record and only sets state.count to 2.
 */
package bytecode.transform.ops;

import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.BufferNode2;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class AttributeSetOp extends PreviewStepBase {
    @Override
    public boolean readBlock(TableDirectory[] values, BinaryReader r, ResizeState resizeState) {
        BufferNode2 val = new BufferNode2(values[0]);
        val.setFlag(r.readInt32());
        val.setOffset(r.readInt32());
        val.setLength(r.readInt32());
        // For example, offset 4 and length 10 read 14 bytes; if the sum is zero or negative, no
        // bytes are read and the raw field stays unset.
        int l = val.getOffset() + val.getLength();
        if (l > 0) {
            val.setRaw(r.readBytes(l));
        }
        values[0] = val;
        return true;
    }

    @Override
    public void applyStep(TableDirectory value, BinaryWriter w, Counter state) {
        state.count = 2;
    }
}
