/*
 * Reads and writes a NodeRecord. Bit 2 of the version gates the owner fields, and image info
 * follows only if enough declared bytes remain.
 */
package app.codec2;

import app.anim.NodeRecord;
import app.imaging.Counter;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public final class BitmapCodec {
  public static NodeRecord read(int version, int size, BinaryReader reader) {
    long start = reader.getBaseStream().getPosition();
    NodeRecord obj = new NodeRecord();

    if ((version & 2) > 0)
      obj.setOwner(SixFieldCodec.read(reader));

    // The size shrinks by the bytes that the owner consumed.
    size -= (int) (reader.getBaseStream().getPosition() - start);
    // Info is read only when more than 24 bytes remain, so 30 reads it and 24 does not.
    if (size > 24)
      obj.setInfo(ImageCodec.read(null, size, size, reader, null));

    return obj;
  }

  public static void write(NodeRecord obj, int version, BinaryWriter writer, Counter counter) {
    if ((version & 2) > 0)
      SixFieldCodec.write(obj.getOwner(), writer);

    if (obj.getInfo() != null)
      ImageCodec.write(obj.getInfo(), writer, counter);
  }
}
