package bytecode.transform.ops;

import css.values.Predicate;
import app.node.BufferNode2;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class AttributeSetOp extends PreviewStepBase {
    @Override
    public boolean apply(TableDirectory[] values, BinaryReader r, Predicate.ResizeState resizeState) {
        BufferNode2 val = new BufferNode2(values[0]);
        val.setFlag(r.readInt32());
        val.setOffset(r.readInt32());
        val.setLength(r.readInt32());
        int l = val.getOffset() + val.getLength();
        if (l > 0) {
            val.setRaw(r.readBytes(l));
        }
        values[0] = val;
        return true;
    }

    @Override
    public void write(TableDirectory value, BinaryWriter w, Predicate.Counter state) {
        state.count = 2;
    }
}
