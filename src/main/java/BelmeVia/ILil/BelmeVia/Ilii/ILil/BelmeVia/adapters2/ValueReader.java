/*
 * Reads one byte and returns it boxed as a Byte, typed as Object for the registry.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import serial.registry.SerializerRegistry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

final class ValueReader extends SerializerRegistry.ReadAdapter {
   @Override
   public final Object read(BinaryReader in) {
      return Byte.valueOf(in.readByte());
   }
}
