/*
 * Reads and writes the target rectangle of a HolderSetting record, always with QuadArrayCodec and
 * with no flag test. apply wraps records[0], fills the target and stores the wrapper back in slot
 * 0, and writeHeader writes the same quad.
 */
package app.bytecode.handlers;

import app.codec2.QuadArrayCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import app.graphics.shapes.Entity;
import app.graphics.shapes.HolderSetting;

public class ReplaceHandler extends RecordBase {
    @Override
    public boolean readBlock(Entity[] records, BinaryReader reader, ResizeState resizeState) {
        HolderSetting optionsSetting = new HolderSetting(records[0]);
        optionsSetting.setTarget(QuadArrayCodec.readQuad(reader));
        // The caller gets the typed record only through slot 0.
        records[0] = optionsSetting;
        return true;
    }
    
    @Override
    public void applyStep(Entity record, BinaryWriter writer, Counter counter) {
        QuadArrayCodec.writeQuad(TypeUtil.cast(record, HolderSetting.class).getTarget(), writer);
    }
}
