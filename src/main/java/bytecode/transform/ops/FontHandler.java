/*
 * Round-trips a BrushNode as a single rectangle. Both directions go through RectCodec, so the
 * rectangle's encoded layout is defined in one place and read and write stay symmetric.
 */
package bytecode.transform.ops;

import app.node.BrushNode;
import app.node.TableDirectory;
import app.audio.decoder.RectCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import app.arrays.TypeUtil;

/**
 * Reads and writes a BrushNode holding a single rectangle.
 */
public class FontHandler extends PreviewStepBase {

    @Override
    public boolean readBlock(TableDirectory[] nodeRef, BinaryReader reader, ResizeState ctx) {
        BrushNode node = new BrushNode(nodeRef[0]);
        node.applyBrushTo(RectCodec.readRect(reader));
        // The new node was built with the old slot value as its parent before the slot is
        // replaced, so that parent link survives the swap.
        nodeRef[0] = node;
        return true;
    }

    @Override
    public void applyStep(TableDirectory node, BinaryWriter writer, Counter ctx) {
        BrushNode r = TypeUtil.cast(node, BrushNode.class);
        RectCodec.writeRect(writer, r.getBrush());
    }
}
