/*
 * Reads and writes an IntSetting record whose whole payload is one 32-bit integer, read into the
 * setting's value and written back from it.
 */
package app.bytecode.handlers;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import app.graphics.shapes.Entity;
import app.graphics.shapes.IntSetting;

public class WrapFilter extends RecordBase {
    public WrapFilter() {
    }

    @Override
    public boolean readBlock(Entity[] arr, BinaryReader reader, ResizeState rs) {
        IntSetting setting = new IntSetting(arr[0]);
        setting.setValue(reader.readInt32());
        arr[0] = setting;
        return true;
    }

    @Override
    public void applyStep(Entity filter, BinaryWriter writer, Counter counter) {
        // Expects the entity to be the IntSetting type that readBlock produces.
        writer.writeInt(TypeUtil.cast(filter, IntSetting.class).getValue());
    }
}
