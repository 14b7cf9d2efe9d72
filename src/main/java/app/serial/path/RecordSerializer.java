/*
 * Serializes Metrics records field by field: a null flag, then the options list through
 * StoredList, then the context rectangle through whatever codec the registry holds for RectangleF,
 * then count, size, weight and ratio. read consumes exactly that sequence and rebuilds the record,
 * so a field added or reordered in one method must be mirrored in the other.
 */
package app.serial.path;

import app.collections2.List2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import serial.registry.SerializerRegistry;
import serial.registry.ValueCodec;
import imaging.provider.FieldHolder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.codec.serial.StoredList;
import app.arrays.TypeUtil;
import app.model.Metrics;
import app.model.Options;

public class RecordSerializer implements ValueCodec
{
    @Override
    public final void write(final Object value, final BinaryWriter writer) {
        writer.writeBoolean(value != null);
        if (value == null) {
            return;
        }
        final Metrics stats = (Metrics)value;
        StoredList.copyOf(Options.class, stats.getOptions(), writer);
        // Delegating to the registry leaves the rectangle's layout to its own codec instead of
        // defining it here.
        SerializerRegistry.getSerializer(TypeUtil.typeKey(RectangleF.class)).write(stats.getContext(), writer);
        writer.writeIntFromLong(stats.getCount());
        writer.writeInt(stats.getSize());
        writer.writeFloat(stats.getWeight());
        writer.writeFloat(stats.getRatio());
    }
    
    @Override
    public final Object read(final BinaryReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }
        final List2 options = StoredList.fromReader(Options.class, reader);
        final RectangleF rect = TypeUtil.cast(SerializerRegistry.getSerializer(TypeUtil.typeKey(RectangleF.class)).read(reader), RectangleF.class);
        final long count = reader.readUInt32();
        final int size = reader.readInt32();
        final float weight = reader.readSingle();
        final float ratio = reader.readSingle();
        // The record is created as a FieldHolder around the decoded options only after every field
        // has been read, and the stored locals are then applied through the setters.
        final Metrics stats = new FieldHolder(options);
        stats.setCount(count);
        stats.setSize(size);
        stats.setWeight(weight);
        stats.setRatio(ratio);
        stats.setContext(rect);
        return stats;
    }
}
