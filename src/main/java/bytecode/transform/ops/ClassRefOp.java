/*
 * Handles a record holding one color, read through ColorCodec into a FlagNode2 flag and written
 * back the same way.
 */
package bytecode.transform.ops;

import app.audio.decoder.ColorCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.FlagNode2;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class ClassRefOp extends PreviewStepBase {
    @Override
    public boolean readBlock(TableDirectory[] values, BinaryReader r, ResizeState resizeState) {
        FlagNode2 val = new FlagNode2(values[0]);
        val.setFlag(ColorCodec.readColor(r));
        values[0] = val;
        return true;
    }

    @Override
    public void applyStep(TableDirectory value, BinaryWriter w, Counter state) {
        // Writing mirrors readBlock, so the record holds only the color and no length or header.
        ColorCodec.writeColor(w, TypeUtil.<FlagNode2>cast(value, FlagNode2.class).getFlag());
    }
}
