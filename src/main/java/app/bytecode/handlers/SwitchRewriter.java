/*
 * Reads and writes a FloatArraySetting record as a float level, an int item count and that many
 * items, where the item codec follows the mode: mode 11 uses PointArrayCodec, mode 14
 * RangeArrayCodec, and any other RangeListCodec. Both methods test mode 11 before mode 14, so a
 * setting with both takes the point codec. readBlock returns false, leaving transforms[0]
 * unchanged, when the count is out of range.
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
import app.graphics.shapes.FloatArraySetting;

/// Record handler that reads and writes a FloatArraySetting; the item codec depends on the mode.
public class SwitchRewriter extends RecordBase {

    /// Wraps transforms[0] in a FloatArraySetting filled from the stream.
    @Override
    public boolean readBlock(Entity[] transforms, BinaryReader rawStreamReader, ResizeState version) {
        var floats = new FloatArraySetting(transforms[0]);
        floats.setLevel(rawStreamReader.readSingle());
        int count = rawStreamReader.readInt32();
        // A count is accepted only from 0 up to getExtra(); with getExtra() at 20, a count of 21
        // or -1 rejects the record, and the stream stays just after the count.
        if (count < 0 || count > floats.getExtra()) {
            return false;
        }

        if (floats.hasMode(11)) {
            floats.setFloatItems(PointArrayCodec.read(count, rawStreamReader));
        } else if (floats.hasMode(14)) {
            floats.setFloatItems(RangeArrayCodec.readArray(count, rawStreamReader));
        } else {
            floats.setFloatItems(RangeListCodec.readArray(count, rawStreamReader));
        }

        transforms[0] = floats;
        return true;
    }

    /// Writes the FloatArraySetting's level, item count and items to the stream.
    @Override
    public void applyStep(Entity entityArray, BinaryWriter writer, Counter ordinalCounter) {
        var floats = TypeUtil.cast(entityArray, FloatArraySetting.class);
        writer.writeFloat(floats.getLevel());
        // The count comes from the array length, so it always matches the number of items the
        // codecs below write.
        writer.writeInt(floats.getFloatItems().length);

        if (floats.hasMode(11)) {
            PointArrayCodec.write(floats.getFloatItems(), writer);
            // Returns early so neither range codec also writes the items.
            return;
        }

        boolean rangeMode = floats.hasMode(14);
        var items = floats.getFloatItems();
        if (rangeMode) {
            RangeArrayCodec.writeAll(items, writer);
        } else {
            RangeListCodec.writeAll(items, writer);
        }
    }
}
