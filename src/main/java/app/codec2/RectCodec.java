/*
 * Reads an OffsetData point as two consecutive 32-bit integers, X first and then Y.
 */
package app.codec2;

import app.anim.OffsetData;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public final class RectCodec {
  public static OffsetData read(BinaryReader reader) {
    OffsetData point = new OffsetData();

    point.setX(reader.readInt32());
    point.setY(reader.readInt32());

    return point;
  }
}
