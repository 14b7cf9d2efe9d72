/*
 * Round-trips a LengthRecord as one 32-bit int: read stores it as the node's value and write sends
 * getValue back out with writeInt, so both methods use the same four-byte layout.
 */
package bytecode.transform.ops;

import app.node.LengthRecord;
import app.node.TableDirectory;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import app.arrays.TypeUtil;

/**
 * Reads and writes a LengthRecord holding a single int value.
 */
public class BrushHandler extends PreviewStepBase {

    @Override
    public boolean readBlock(TableDirectory[] nodeRef, BinaryReader reader, ResizeState ctx) {
        LengthRecord node = new LengthRecord(nodeRef[0]);
        node.setValue(reader.readInt32());
        // Overwriting slot 0 both hands back the new node and takes its parent out of the array.
        nodeRef[0] = node;
        return true;
    }

    @Override
    public void applyStep(TableDirectory node, BinaryWriter writer, Counter ctx) {
        LengthRecord r = TypeUtil.cast(node, LengthRecord.class);
        writer.writeInt(r.getValue());
    }
}
