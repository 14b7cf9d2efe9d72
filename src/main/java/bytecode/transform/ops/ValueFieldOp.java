/*
 * Round-trips a MaskNode whose mask is read and written by DetailCodec. Decode wraps nodes[0],
 * sets the mask, replaces the array slot and always returns true. Encode casts the node through
 * TypeUtil and writes the mask, so the byte layout is entirely up to DetailCodec.
 */
package bytecode.transform.ops;

import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import app.wire.codec.DetailCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import app.node.TableDirectory;
import app.node.MaskNode;

public class ValueFieldOp extends PreviewStepBase {
    public ValueFieldOp() {
    }

    @Override
    public boolean readBlock(TableDirectory[] nodes, BinaryReader reader, ResizeState state) {
        MaskNode maskNode = new MaskNode(nodes[0]);
        maskNode.setMask(DetailCodec.readDetail(reader));
        nodes[0] = maskNode;
        return true;
    }

    @Override
    public void applyStep(TableDirectory node, BinaryWriter writer, Counter counter) {
        DetailCodec.writeDetail(writer, TypeUtil.cast(node, MaskNode.class).getMask());
    }
}
