/*
 * Reads one 32-bit integer from the stream and returns it boxed as an Integer, typed as Object.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import serial.registry.SerializerRegistry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

final class ObjectReader extends SerializerRegistry.ReadAdapter {
   @Override
   public final Object read(BinaryReader in) {
      return Integer.valueOf(in.readInt32());
   }
}
