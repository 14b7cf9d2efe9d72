/*
 * Registers a surrogate that lets a TabbedStringFormat be stored as a byte array in a
 * PropertyStore and rebuilt from it. On store, fixupAt serializes the format with the registry
 * serializer into the "StringFormatData" entry. On restore, resolveObject deserializes it with the
 * same serializer, so both sides must agree on that key and on the serializer's byte layout.
 */
package app.codec.format;

import app.file.ByteSink;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TabbedStringFormat;
import app.cache.MemberFactory;
import app.cache.PropertyStore;
import app.cache.StateHolder;
import app.cache.Surrogate;
import app.codec.AbstractCodec;
import serial.registry.SerializerRegistry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

public class MacroblockInfo extends AbstractCodec {
   public MacroblockInfo() {
      // The byte argument only reaches the package-visible constructor; its value is never read.
      this.registerType(TabbedStringFormat.class, new MacroblockInfo.StringFormatHandler((byte) 0));
   }

   static final class StringFormatHandler implements Surrogate {
      private StringFormatHandler() {
      }

      StringFormatHandler(byte unused) {
         this();
      }

      @Override
      public final void fixupAt(Object obj, PropertyStore properties, StateHolder state) {
         // When the cast yields null, nothing is stored, so a later resolveObject finds no bytes
         // for this object.
         TabbedStringFormat format = TypeUtil.asInstance(obj, TabbedStringFormat.class);
         if (format == null) {
            return;
         }

         ByteSink sink = new ByteSink();
         try {
            // Store the format as a serialized byte blob under a fixed key.
            SerializerRegistry.getSerializer(TypeUtil.typeOf(TabbedStringFormat.class))
                  .write(format, new BinaryWriter(sink));
            // The bytes are taken here, before the finally block disposes the sink.
            properties.putObject("StringFormatData", sink.toByteArray());
         } finally {
            sink.dispose();
         }
      }

      @Override
      public final Object resolveObject(Object obj, PropertyStore properties, StateHolder state, MemberFactory factory) {
         byte[] data = TypeUtil.asInstance(
               properties.getValue("StringFormatData", TypeUtil.typeOf(byte[].class)), byte[].class);
         // A missing entry, or one that is not a byte array, resolves to null.
         if (data == null) {
            return null;
         }

         // The sink wraps the stored array, so the reader consumes exactly what fixupAt wrote.
         ByteSink sink = new ByteSink(data);
         try {
            return SerializerRegistry.getSerializer(TypeUtil.typeOf(TabbedStringFormat.class))
                  .read(new BinaryReader(sink));
         } finally {
            sink.dispose();
         }
      }
   }
}
