/*
 * Reads a single byte from the stream and returns it boxed as a Byte.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import serial.registry.SerializerRegistry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

final class StringReader extends SerializerRegistry.ReadAdapter {
   @Override
   public final Object read(BinaryReader in) {
      return Byte.valueOf(in.readByte());
   }
}
