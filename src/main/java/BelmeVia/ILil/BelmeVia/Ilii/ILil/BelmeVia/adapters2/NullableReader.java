/*
 * Reads a presence boolean and, only when it is true, a string; a false flag returns null without
 * reading anything more.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import serial.registry.SerializerRegistry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

final class NullableReader extends SerializerRegistry.ReadAdapter {
   @Override
   public final Object read(BinaryReader in) {
      if(in.readBoolean()) {
         return in.readString();
      } else {
         return null;
      }
   }
}
