/*
 * Moves a path brush's rectangle between the stream and memory; the block is that single rectangle
 * and carries no count.
 */
package bytecode.transform.ops;

import app.audio.decoder.RectCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import css.values.ComponentLookup;
import app.node.PathBrush;
import app.node.TableDirectory;

/**
 * Reads and writes the rectangle of a path brush.
 */
public class LabelWriter extends PreviewStepBase {

    @Override
    public boolean readBlock(TableDirectory[] tables, BinaryReader reader, ResizeState state) {
        PathBrush pathBrush = new PathBrush(tables[0]);
        pathBrush.paintTo(RectCodec.readRect(reader));
        tables[0] = pathBrush;
        return true;
    }

    @Override
    public void applyStep(TableDirectory table, BinaryWriter writer, Counter counter) {
        // Writing looks up the PathBrush component of the table, the same type readBlock puts into
        // the first slot.
        PathBrush pathBrush = ComponentLookup.getComponent(table, PathBrush.class);
        RectCodec.writeRect(writer, pathBrush.getCanvas());
    }
}
