/*
 * Converts an Operand to and from a binary stream behind a presence flag. Write emits the scalar
 * fields in a fixed order, then passes the value reference, the dash array and two float
 * properties to codecs looked up in SerializerRegistry. Read consumes the same fields in the same
 * order and builds a fresh Operand from them. The lookups depend on CodecRegistry.register having
 * installed those codecs.
 */
package app.serial.path;

import imaging.psd.core.engine.nodes.FloatProperty;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import app.model3.ModelValue;
import app.model3.Operand;
import serial.registry.SerializerRegistry;
import serial.registry.ValueCodec;

public class PrimitiveBundleCodec implements ValueCodec {
   @Override
   public final void write(Object value, BinaryWriter writer) {
      // A leading flag tells the reader whether a value follows.
      writer.writeBoolean(value != null);
      if (value != null) {
         Operand operand = (Operand)value;
         // Only the low eight bits are written, so a byte flag of -1 goes out as 255, and the byte
         // cast in read turns it back into -1.
         writer.writeInt(operand.getFlags() & 255);
         writer.writeInt(operand.getIntValue());
         writer.writeInt(operand.getTag());
         writer.writeFloat(operand.getHeight());
         writer.writeFloat(operand.getWidth());
         writer.writeDouble(operand.getNumber());
         // The nested values follow the scalars and must stay in this order, because read takes
         // fields by position and the stream has no field markers.
         SerializerRegistry.getSerializer(TypeUtil.typeOf(ModelValue.class)).write(operand.getValueRef(), writer);
         SerializerRegistry.getSerializer(TypeUtil.typeOf(int[].class)).write(operand.getDashArray(), writer);
         ValueCodec propertyCodec = SerializerRegistry.getSerializer(TypeUtil.typeOf(FloatProperty.class));
         // One codec writes the source and then the target, so swapping these two lines without
         // swapping read would silently exchange them.
         propertyCodec.write(operand.getSourceRef(), writer);
         propertyCodec.write(operand.getTargetRef(), writer);
      }
   }

   @Override
   public final Object read(BinaryReader reader) {
      if (!reader.readBoolean()) {
         return null;
      }
      else {
         // These reads mirror write one for one, so changing the order or type of any field on
         // either side shifts every later field.
         byte flags = (byte)reader.readInt32();
         int intValue = reader.readInt32();
         int tag = reader.readInt32();
         float height = reader.readSingle();
         float width = reader.readSingle();
         double number = reader.readDouble();
         ModelValue valueRef = (ModelValue)SerializerRegistry.getSerializer(TypeUtil.typeOf(ModelValue.class)).read(reader);
         int[] dashArray = TypeUtil.cast(
            SerializerRegistry.getSerializer(TypeUtil.typeOf(int[].class)).read(reader), int[].class
         );
         ValueCodec propertyCodec = SerializerRegistry.getSerializer(TypeUtil.typeOf(FloatProperty.class));
         FloatProperty sourceRef = (FloatProperty)propertyCodec.read(reader);
         FloatProperty targetRef = (FloatProperty)propertyCodec.read(reader);
         Operand operand = new Operand();
         operand.setFlags(flags);
         operand.setIntValue(intValue);
         operand.setTag(tag);
         operand.setHeight(height);
         operand.setWidth(width);
         operand.setNumber(number);
         operand.setValueRef(valueRef);
         operand.setDashArray(dashArray);
         operand.setSourceRef(sourceRef);
         operand.setTargetRef(targetRef);
         return operand;
      }
   }
}
