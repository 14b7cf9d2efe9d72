/*
 * Reads and writes a ShapeData record as a fixed sequence: index, size, depth, a range list, a
 * counted int array, a payload and an optional matrix. The low bit of the index picks the payload
 * encoding, and FlaggedObjectCodec decides from the index whether a matrix follows. read and write
 * must visit the fields in the same order for a written record to read back.
 */
package app.codec2;

import app.anim.ChannelArray;
import app.anim.RecordHolder;
import app.anim.ShapeData;
import app.imaging.Counter;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

/**
 * Reader/writer for {@code ShapeData} records.
 */

public final class PenCodec {

  public static ShapeData read(BinaryReader reader) {
    ShapeData stroke = new ShapeData();

    stroke.setIndex(reader.readInt32());
    stroke.setSize(reader.readInt32());

    stroke.setDepth(IntArrayCodec.readCount(reader));

    stroke.apply(RangeListCodec.read(reader));

    int valueCount = reader.readInt32();
    stroke.setValues(IntArrayCodec.readInts(valueCount, reader));

    // An odd index such as 5 selects the length-prefixed ByteArrayCodec form. An even index such
    // as 4 selects ByteBlobCodec.
    if ((stroke.getIndex() & 1) == 1)
      stroke.setListener(ByteArrayCodec.read(reader));
    else
      stroke.setListener(ByteBlobCodec.read(reader));

    if (FlaggedObjectCodec.hasExtendedFlags(stroke.getIndex()))
      stroke.setMatrix(FlaggedObjectCodec.read(stroke.getIndex(), reader));

    return stroke;
  }

  public static void write(ShapeData stroke, BinaryWriter writer, Counter counter) {
    writer.writeInt(stroke.getIndex());
    writer.writeInt(stroke.getSize());

    IntArrayCodec.writeInt(stroke.getDepth(), writer);
    RangeListCodec.write(stroke.getPoint(), writer);

    // The count goes first so that read knows how many ints to consume.
    writer.writeInt(stroke.getValues().length);
    IntArrayCodec.writeAll(stroke.getValues(), writer);

    // This tests the same bit as read, and the listener is cast to the type that read would
    // produce for that branch.
    if ((stroke.getIndex() & 1) == 1)
      ByteArrayCodec.write(TypeUtil.castTo(stroke.getListener(), RecordHolder.class), writer);
    else
      ByteBlobCodec.write(TypeUtil.castTo(stroke.getListener(), ChannelArray.class), writer);

    if (FlaggedObjectCodec.hasExtendedFlags(stroke.getIndex()))
      FlaggedObjectCodec.write(stroke.getMatrix(), stroke.getIndex(), writer);
  }
}
