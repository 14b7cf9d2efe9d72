/*
 * Converts an ObjectEntry to and from a binary stream behind a presence flag. The entry is written
 * as an int ordinal, two model values, stream info, a graphics state and a matrix, and the last
 * five go through codecs from SerializerRegistry. CodecRegistry maps GraphicsState to
 * FloatBundleCodec, so each entry embeds a full graphics state record with its own presence flag.
 */
package app.serial.path;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import drawing.paint.Matrix;
import app.model3.GraphicsState;
import app.model3.ModelValue;
import app.model3.ObjectEntry;
import app.model3.StreamInfo;
import serial.registry.SerializerRegistry;
import serial.registry.ValueCodec;

public class ObjectBundleCodec implements ValueCodec {
   @Override
   public final void write(Object value, BinaryWriter writer) {
      // A leading flag tells the reader whether a value follows.
      writer.writeBoolean(value != null);
      if (value != null) {
         ObjectEntry entry = (ObjectEntry)value;
         writer.writeInt(entry.getOrdinal());
         ValueCodec valueCodec = SerializerRegistry.getSerializer(TypeUtil.typeOf(ModelValue.class));
         // The second value is written before the first, and read follows the same order, so both
         // sides must change together to keep the two values in place.
         valueCodec.write(entry.getSecond(), writer);
         valueCodec.write(entry.getFirst(), writer);
         SerializerRegistry.getSerializer(TypeUtil.typeOf(StreamInfo.class)).write(entry.getInfo(), writer);
         SerializerRegistry.getSerializer(TypeUtil.typeOf(GraphicsState.class)).write(entry.getState(), writer);
         // The resources value is written with the codec registered for Matrix, and read casts the
         // result to Matrix as well.
         SerializerRegistry.getSerializer(TypeUtil.typeOf(Matrix.class)).write(entry.getResources(), writer);
      }
   }

   @Override
   public final Object read(BinaryReader reader) {
      if (!reader.readBoolean()) {
         return null;
      }
      else {
         int ordinal = reader.readInt32();
         ValueCodec valueCodec = SerializerRegistry.getSerializer(TypeUtil.typeOf(ModelValue.class));
         ModelValue second = (ModelValue)valueCodec.read(reader);
         ModelValue first = (ModelValue)valueCodec.read(reader);
         StreamInfo info = (StreamInfo)SerializerRegistry.getSerializer(TypeUtil.typeOf(StreamInfo.class)).read(reader);
         GraphicsState state = (GraphicsState)SerializerRegistry.getSerializer(TypeUtil.typeOf(GraphicsState.class))
            .read(reader);
         Matrix resources = (Matrix)SerializerRegistry.getSerializer(TypeUtil.typeOf(Matrix.class)).read(reader);
         // Every field is read before the entry is built, matching the write order one for one.
         ObjectEntry entry = new ObjectEntry();
         entry.setOrdinal(ordinal);
         entry.setSecond(second);
         entry.setFirst(first);
         entry.setInfo(info);
         entry.setState(state);
         entry.setResources(resources);
         return entry;
      }
   }
}
