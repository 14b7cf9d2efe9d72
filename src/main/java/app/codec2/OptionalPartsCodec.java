/*
 * Reads and writes up to two optional parts of a Pair. Bit 1 of the version gates the first part
 * and bit 2 gates the second. The stream does not record which parts are present, so read and
 * write must be given the same version.
 */
package app.codec2;

import app.anim.Pair;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public final class OptionalPartsCodec {
  public static Pair read(int version, BinaryReader reader) {
    Pair content = new Pair();

    if ((version & 1) > 0)
      content.setFirst(PathDataCodec.read(reader));
    if ((version & 2) > 0)
      content.setSecond(PointBlobCodec.read(reader));

    return content;
  }

  public static void write(Pair obj, int version, BinaryWriter writer) {
    if ((version & 1) > 0)
      PathDataCodec.write(obj.getFirst(), writer);
    if ((version & 2) > 0)
      PointBlobCodec.write(obj.getSecond(), writer);
  }
}
