/*
 * Round-trips a ScaleSlot as one 32-bit int. read makes the node in nodeRef[0] the parent of a new
 * node, stores the int as its scale and puts the new node in the slot; write casts the node back
 * and emits that same int.
 */
package bytecode.transform.ops;

import app.node.ScaleSlot;
import app.node.TableDirectory;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import app.arrays.TypeUtil;

/**
 * Reads and writes a ScaleSlot holding a single int value.
 */
public class RegionHandler extends PreviewStepBase {

    @Override
    public boolean readBlock(TableDirectory[] nodeRef, BinaryReader reader, ResizeState ctx) {
        ScaleSlot node = new ScaleSlot(nodeRef[0]);
        node.setScale(reader.readInt32());
        // The caller gets the new node only through this array slot, and read always returns true.
        nodeRef[0] = node;
        return true;
    }

    @Override
    public void applyStep(TableDirectory node, BinaryWriter writer, Counter ctx) {
        ScaleSlot r = TypeUtil.cast(node, ScaleSlot.class);
        writer.writeInt(r.getScale());
    }
}
