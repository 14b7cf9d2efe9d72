/*
 * Serializes a PathPair as a presence flag, its two Paths, two ints and two floats, and reads them
 * back in the same order. Both Paths go through the codec the registry holds for Path, so their
 * own encoding, including any null handling, is decided there.
 */
package app.codec.format;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Path;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PathPair;
import app.arrays.TypeUtil;
import serial.registry.SerializerRegistry;
import serial.registry.ValueCodec;

public class PairAdapter
  implements ValueCodec
{
  @Override
  public final void write(Object value, BinaryWriter writer)
  {
    writer.writeBoolean(value != null);
    if (value == null) {
      return;
    }
    PathPair segment = (PathPair)value;
    // The codec is looked up once and reused for both paths.
    ValueCodec codec = SerializerRegistry.getSerializer(TypeUtil.typeOf(Path.class));

    codec.write(segment.getFirst(), writer);
    codec.write(segment.getSecond(), writer);
    writer.writeInt(segment.getIndex());
    writer.writeInt(segment.getCount());
    writer.writeFloat(segment.getWeight());
    writer.writeFloat(segment.getOffset());
  }

  @Override
  public final Object read(BinaryReader reader)
  {
    if (!reader.readBoolean()) {
      return null;
    }
    ValueCodec codec = SerializerRegistry.getSerializer(TypeUtil.typeOf(Path.class));
    Path one = (Path)codec.read(reader);
    Path two = (Path)codec.read(reader);

    int index = reader.readInt32();
    int countIndex = reader.readInt32();
    float metric = reader.readSingle();
    float offset = reader.readSingle();

    // The count and metric go to the constructor, while index and offset are applied afterwards
    // with setters. The stream order is still index, count, metric, offset, matching write.
    PathPair seg = new PathPair(one, two, countIndex, metric);

    seg.setIndex(index);
    seg.setOffset(offset);
    return seg;
  }
}
