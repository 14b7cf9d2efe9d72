/*
 * Moves a shadow node's rectangle between the stream and memory; the block holds only that
 * rectangle, so no length field is read or written.
 */
package bytecode.transform.ops;

import app.audio.decoder.RectCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import css.values.ComponentLookup;
import app.node.ShadowNode;
import app.node.TableDirectory;

/**
 * Reads and writes the shadow rectangle of a shadow node.
 */
public class LabelReader extends PreviewStepBase {

    @Override
    public boolean readBlock(TableDirectory[] tables, BinaryReader reader, ResizeState state) {
        ShadowNode shadowNode = new ShadowNode(tables[0]);
        shadowNode.applyShadowTo(RectCodec.readRect(reader));
        // The wrapped node replaces the table in the first slot so the caller gets the shadow
        // component back; the method always returns true.
        tables[0] = shadowNode;
        return true;
    }

    @Override
    public void applyStep(TableDirectory table, BinaryWriter writer, Counter counter) {
        RectCodec.writeRect(writer, ComponentLookup.getComponent(table, ShadowNode.class).getShadow());
    }
}
