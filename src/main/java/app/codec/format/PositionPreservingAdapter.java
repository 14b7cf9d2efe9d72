/*
 * Writes an Image2 inline after a presence flag and a long slot, drawing it through a
 * SubRangeStream over the writer's stream. It then seeks back to fill the slot with the stream
 * length and seeks forward again so later writes follow the image. read consumes the flag and the
 * long, loads the image, and moves the stream to the stored long.
 */
package app.codec.format;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import app.file.ByteStream;
import chunk.access.SubRangeStream;
import serial.registry.ValueCodec;

public class PositionPreservingAdapter
  implements ValueCodec
{
  @Override
  public final void write(Object value, BinaryWriter writer)
  {
    writer.writeBoolean(value != null);
    if (value == null) {
      return;
    }
    Image2 figure = (Image2)value;

    ByteStream stream = writer.getBaseStream();
    // pos is taken before writeLong, so it marks where the length slot starts and is where the
    // seek back goes.
    long pos = stream.getPosition();

    // placeholder, overwritten with the end offset once the image is written
    long startPos = 0L;
    writer.writeLong(startPos);
    figure.draw(new SubRangeStream(stream, startPos));
    // The stream length is used as the end offset, so the image must have been appended at the end
    // of the stream.
    long endPos = stream.getLength();

    stream.setPosition(pos);
    writer.writeLong(endPos);
    stream.setPosition(endPos);
  }

  @Override
  public final Object read(BinaryReader reader)
  {
    if (!reader.readBoolean()) {
      return null;
    }
    long pos = reader.readInt64();
    ByteStream stream = reader.getBaseStream();
    try
    {
      return Image2.loadFrom(new SubRangeStream(stream, 0L));
    } finally {
      // The finally block restores the position even if loading throws, leaving the stream at the
      // offset recorded by write.
      stream.setPosition(pos);
    }
  }
}
