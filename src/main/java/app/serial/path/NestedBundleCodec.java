/*
 * Writes a Store as a presence flag followed by its cache, stored through StoredList as a list of
 * Metrics elements. Read rebuilds that list and returns it wrapped in a ValueHolder rather than in
 * a new Store.
 */
package app.serial.path;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.codec.serial.StoredList;
import app.collections2.List2;
import app.model.Metrics;
import app.model.Store;
import imaging.provider.ValueHolder;
import serial.registry.ValueCodec;

public class NestedBundleCodec implements ValueCodec {
   @Override
   public final void write(Object value, BinaryWriter writer) {
      // A leading flag tells the reader whether a value follows.
      writer.writeBoolean(value != null);
      if (value != null) {
         StoredList.copyOf(Metrics.class, ((Store)value).getCache(), writer);
      }
   }

   @Override
   public final Object read(BinaryReader reader) {
      if (!reader.readBoolean()) {
         return null;
      }
      else {
         // The element type passed here must match the one used in write.
         List2 cache = StoredList.fromReader(Metrics.class, reader);
         return new ValueHolder(cache);
      }
   }
}
