/*
 * Reads and writes a MixedFloatSetting record as a 32-bit level, a float ratio, a 32-bit target
 * count and then the targets. applyStep writes these fields in the same order that readBlock reads
 * them.
 */
package app.bytecode.handlers;

import app.codec2.PointArrayCodec;
import app.codec2.RangeArrayCodec;
import app.codec2.RangeListCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import app.graphics.shapes.Entity;
import app.graphics.shapes.MixedFloatSetting;

public class ListFilter extends RecordBase {
    public ListFilter() {
    }

    @Override
    public boolean readBlock(Entity[] arr, BinaryReader reader, ResizeState rs) {
        MixedFloatSetting setting = new MixedFloatSetting(arr[0]);
        setting.setLevel(reader.readInt32());
        setting.setRatio(reader.readSingle());
        int count = reader.readInt32();
        // Flag 11 is tested before flag 14, so when both are set the point codec is used; the
        // range list codec applies only when neither is set.
        if (setting.hasFlag(11)) {
            setting.setFloatTargets(PointArrayCodec.read(count, reader));
        } else if (setting.hasFlag(14)) {
            setting.setFloatTargets(RangeArrayCodec.readArray(count, reader));
        } else {
            setting.setFloatTargets(RangeListCodec.readArray(count, reader));
        }

        arr[0] = setting;
        return true;
    }

    @Override
    public void applyStep(Entity filter, BinaryWriter writer, Counter counter) {
        MixedFloatSetting setting = TypeUtil.cast(filter, MixedFloatSetting.class);
        writer.writeInt(setting.getLevel());
        writer.writeFloat(setting.getRatio());
        // The count is taken from the current array length, and the codec chosen below must match
        // the one readBlock picks from the same flags.
        writer.writeInt(setting.getFloatTargets().length);
        if (setting.hasFlag(11)) {
            PointArrayCodec.write(setting.getFloatTargets(), writer);
        } else if (setting.hasFlag(14)) {
            RangeArrayCodec.writeAll(setting.getFloatTargets(), writer);
        } else {
            RangeListCodec.writeAll(setting.getFloatTargets(), writer);
        }

    }
}
