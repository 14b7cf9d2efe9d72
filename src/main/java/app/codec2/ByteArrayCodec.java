/*
 * Stores a RecordHolder as a 32-bit byte length followed by its record. On read, the length bounds
 * how far the record may extend.
 */
package app.codec2;

import app.anim.RecordHolder;
import app.errors2.TimeoutException;
import app.file.ByteSink;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public final class ByteArrayCodec {
  public static RecordHolder read(BinaryReader reader) {
    RecordHolder holder = new RecordHolder();

    int exSize = reader.readInt32();
    long start = reader.getBaseStream().getPosition();

    holder.setRecord(PathCodec.read(reader, true));
    // Consuming more bytes than declared raises an error. Consuming fewer is accepted, and the
    // remaining bytes are not skipped.
    if ((int) (reader.getBaseStream().getPosition() - start) > exSize)
      throw new TimeoutException("Stream position is out of object bounds.");

    return holder;
  }

  public static void write(RecordHolder obj, BinaryWriter writer) {
    byte[] buf;

    // The record is serialised into a buffer first so that its length can be written before it.
    ByteSink stream = new ByteSink();
    try {
      BinaryWriter target = new BinaryWriter(stream);
      try {
        PathCodec.write(obj.getRecord(), target, true);
      }
      finally {
        target.dispose();
      }

      buf = stream.toByteArray();
    }
    finally {
      stream.dispose();
    }

    writer.writeInt(buf.length);
    writer.writeBytesRange(buf, 0, buf.length);
  }
}
