/*
 * Reads two 32-bit integers, width first and then height, and builds an IntDimension from them;
 * this read order fixes the stream layout.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import app.canvas.IntDimension;
import serial.registry.SerializerRegistry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

final class IntPairReader extends SerializerRegistry.ReadAdapter {
   @Override
   public final Object read(BinaryReader in) {
      int width = in.readInt32();
      int height = in.readInt32();
      return new IntDimension(width, height);
   }
}
