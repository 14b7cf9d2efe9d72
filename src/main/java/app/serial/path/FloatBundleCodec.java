/*
 * Converts a GraphicsState to and from a binary stream behind a presence flag. The color space and
 * paint go first, through the codecs registered for MetadataEntry and Binding. Six numeric fields
 * and two booleans are then written directly. Read takes them back in exactly that order and fills
 * a new GraphicsState through its setters.
 */
package app.serial.path;

import imaging.psd.core.engine.nodes.MetadataEntry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import app.model.Binding;
import app.model3.GraphicsState;
import serial.registry.SerializerRegistry;
import serial.registry.ValueCodec;

public class FloatBundleCodec implements ValueCodec {
   @Override
   public final void write(Object value, BinaryWriter writer) {
      // A leading flag tells the reader whether a value follows.
      writer.writeBoolean(value != null);
      if (value != null) {
         GraphicsState state = (GraphicsState)value;
         SerializerRegistry.getSerializer(TypeUtil.typeOf(MetadataEntry.class)).write(state.getColorSpace(), writer);
         SerializerRegistry.getSerializer(TypeUtil.typeOf(Binding.class)).write(state.getPaint(), writer);
         writer.writeFloat(state.getLineWidth());
         writer.writeFloat(state.getFontSize());
         writer.writeFloat(state.getAlpha());
         // The blend mode is the one int among the float fields, so read must use readInt32 at
         // this position or the value is misread.
         writer.writeInt(state.getBlendMode());
         writer.writeFloat(state.getMiterLimit());
         writer.writeFloat(state.getSpacing());
         writer.writeBoolean(state.isDashed());
         writer.writeBoolean(state.isVisible());
      }
   }

   @Override
   public final Object read(BinaryReader reader) {
      if (!reader.readBoolean()) {
         return null;
      }
      else {
         // Read mirrors write field for field, and the stream carries no names or lengths, so any
         // mismatch in order shifts every later value.
         MetadataEntry colorSpace = (MetadataEntry)SerializerRegistry.getSerializer(TypeUtil.typeOf(MetadataEntry.class)).read(reader);
         Binding paint = (Binding)SerializerRegistry.getSerializer(TypeUtil.typeOf(Binding.class)).read(reader);
         float lineWidth = reader.readSingle();
         float fontSize = reader.readSingle();
         float alpha = reader.readSingle();
         int blendMode = reader.readInt32();
         float miterLimit = reader.readSingle();
         float spacing = reader.readSingle();
         boolean dashed = reader.readBoolean();
         boolean visible = reader.readBoolean();
         // The state is built only after every field has been read, so a failing read leaves no
         // partly filled GraphicsState behind.
         GraphicsState state = new GraphicsState();
         state.setColorSpace(colorSpace);
         state.setPaint(paint);
         state.setLineWidth(lineWidth);
         state.setFontSize(fontSize);
         state.setAlpha(alpha);
         state.setBlendMode(blendMode);
         state.setMiterLimit(miterLimit);
         state.setSpacing(spacing);
         state.setDashed(dashed);
         state.setVisible(visible);
         return state;
      }
   }
}
