/*
 * Reads and writes a MixedConfig record: a float ratio, an int32 passed to the point codec but not
 * stored, a count int32, a point-array length int32, then the points. Flag 14 picks
 * RangeArrayCodec.readArrayBounded or RangeListCodec.readArrayBounded on input, and
 * RangeArrayCodec.writeChecked or RangeListCodec.writeAll on output, and the read result replaces
 * the parent in slot 0.
 */
package app.bytecode.handlers;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import app.graphics.shapes.Entity;
import app.graphics.shapes.MixedConfig;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.codec2.RangeArrayCodec;
import app.codec2.RangeListCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

public class RangeRequestHandler extends RecordBase {

    @Override
    public boolean readBlock(Entity[] blackboard, BinaryReader reader, ResizeState state) {
        Entity parent = blackboard[0];

        MixedConfig config = new MixedConfig(parent);

        float dataVec = reader.readSingle();
        config.setRatio(dataVec);

        // Kept only in a local and handed to the codec as its first argument; it is not stored on
        // the config, so writeHeader has no way to recover it.
        int flags1 = reader.readInt32();

        int count = reader.readInt32();
        config.setCount(count);

        int dataLength = reader.readInt32();

        MutablePoint[] data;
        if (config.hasFlag(14)) {
            data = RangeArrayCodec.readArrayBounded(flags1, dataLength, reader);
        } else {
            data = RangeListCodec.readArrayBounded(flags1, dataLength, reader);
        }
        config.setFloatTargets(data);

        blackboard[0] = config;

        return true;
    }

    @Override
    public void applyStep(Entity point, BinaryWriter writer, Counter version) {
        MixedConfig config = TypeUtil.cast(point, MixedConfig.class);

        writer.writeFloat(config.getRatio());
        // The slot read back as flags1 is written as zero, matching the 0 passed to writeChecked
        // below, so data written here reads back with flags1 equal to 0.
        writer.writeInt(0);
        writer.writeInt(config.getCount());

        MutablePoint[] data = config.getFloatTargets();
        // Length comes from the array itself, so it agrees with the number of points written after
        // it.
        writer.writeInt(data.length);

        boolean isZigzag = config.hasFlag(14);
        data = config.getFloatTargets();
        if (isZigzag) {
            RangeArrayCodec.writeChecked(data, 0, writer);
        } else {
            RangeListCodec.writeAll(data, writer);
        }
    }
}
