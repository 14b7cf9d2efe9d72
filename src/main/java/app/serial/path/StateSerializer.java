/*
 * Writes a StreamInfo as a presence flag and then a fixed sequence of its fields, and reads the
 * same sequence back into a new StreamInfo. The entry array and the matrix are handled by codecs
 * from SerializerRegistry, registered for ModelValue[] and float[]. Their encoded form sits
 * between the primitive fields, so the write order and the read order must match field for field.
 */
package app.serial.path;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.model3.ModelValue;
import app.model3.StreamInfo;
import app.arrays.TypeUtil;
import serial.registry.SerializerRegistry;
import serial.registry.ValueCodec;

public class StateSerializer implements ValueCodec
{

    @Override
    public final void write(Object value, BinaryWriter writer)
    {
        writer.writeBoolean(value != null);
        if (value == null)
        {
            return;
        }
        final StreamInfo p = (StreamInfo) value;
        writer.writeFloat(p.getScale());
        // Length and stream offset are written from longs as 32-bit integers. The reader takes
        // them back with readUInt32.
        writer.writeIntFromLong(p.getLength());
        writer.writeIntFromLong(p.getStreamOffset());
        ValueCodec serializer = SerializerRegistry.getSerializer
                (TypeUtil.typeOf(ModelValue[].class));
        // The entries codec is looked up by the ModelValue[] type, and its output lies between the
        // offset and the count.
        serializer.write(p.getEntries(), writer);
        // Count, level, index, cols, depth and rotation are each written in 16 bits. The reader
        // takes them back with readUInt16 into ints, so values are restored in the range 0 to
        // 65535.
        writer.writeInt16(p.getCount());
        writer.writeInt16(p.getLevel());
        serializer = SerializerRegistry.getSerializer
                (TypeUtil.typeOf(float[].class));
        serializer.write(p.getMatrix(), writer);
        writer.writeInt16(p.getIndex());
        writer.writeInt16(p.getCols());
        writer.writeInt16(p.getDepth());
        writer.writeInt16(p.getRotation());
        // Rows is the only trailing field written as a full 32-bit int, and it is read back with
        // readInt32.
        writer.writeInt(p.getRows());
    }

    @Override
    public final Object read(BinaryReader reader)
    {
        if (!reader.readBoolean())
        {
            return null;
        }
        final float scale = reader.readSingle();
        final long length = reader.readUInt32();
        final long streamOffset = reader.readUInt32();
        ValueCodec serializer = SerializerRegistry.getSerializer
                (TypeUtil.typeOf(ModelValue[].class));
        final ModelValue[] entries = TypeUtil.cast(serializer.read
                (reader), ModelValue[].class);
        final int count = reader.readUInt16();
        final int level = reader.readUInt16();
        serializer = SerializerRegistry.getSerializer(TypeUtil.typeOf
                (float[].class));
        final float[] matrix = TypeUtil.cast(serializer.read
                (reader), float[].class);
        final int index = reader.readUInt16();
        final int cols = reader.readUInt16();
        final int depth = reader.readUInt16();
        final int rotation = reader.readUInt16();
        final int rows = reader.readInt32();
        // Every field is read into a local before the StreamInfo is built, so a null flag returns
        // early without creating an object.
        StreamInfo info = new StreamInfo();
        info.setScale(scale);
        info.setLength(length);
        info.setStreamOffset(streamOffset);
        info.setEntries(entries);
        info.setCount(count);
        info.setLevel(level);
        info.setMatrix(matrix);
        info.setIndex(index);
        info.setCols(cols);
        info.setDepth(depth);
        info.setRotation(rotation);
        info.setRows(rows);
        return info;
    }

}
