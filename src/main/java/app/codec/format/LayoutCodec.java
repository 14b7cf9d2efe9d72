/*
 * Serializes a Pen field by field to a binary stream and rebuilds it in the same order. A leading
 * boolean marks null. Nested values go through the serializers the registry returns for PathPair,
 * Matrix and float[], and the fill goes through ChunkAccess as a ScaleSettings. read must consume
 * every value write emits, in the same sequence, or all later fields are misread.
 */
package app.codec.format;

import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PathPair;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Pen;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ScaleSettings;
import chunk.access.ChunkAccess;
import serial.registry.SerializerRegistry;
import serial.registry.ValueCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

public class LayoutCodec implements ValueCodec {
   @Override
   public final void write(Object value, BinaryWriter writer) {
      // A null value writes only this false flag and nothing else, and read stops after the flag.
      writer.writeBoolean(value != null);
      if (value == null) {
         return;
      }

      ValueCodec codec = null;
      // Any non-null value that is not a Pen fails this cast with a ClassCastException.
      Pen pen = (Pen) value;
      writer.writeFloat(pen.getScale());
      writer.writeInt(pen.getStartCap());
      writer.writeInt(pen.getDashCap());
      writer.writeInt(pen.getEndCap());
      writer.writeInt(pen.getAlignment());
      // The end arrow is written before the start arrow; read pulls them back in that same order.
      codec = SerializerRegistry.getSerializer(TypeUtil.typeOf(PathPair.class));
      codec.write(pen.getEndArrow(), writer);
      codec.write(pen.getStartArrow(), writer);
      writer.writeFloat(pen.getMiterLimit());
      writer.writeInt(pen.getJoinStyle());
      // The paint is written with the Matrix serializer, and read casts it back to Matrix.
      codec = SerializerRegistry.getSerializer(TypeUtil.typeOf(Matrix.class));
      codec.write(pen.getPaint(), writer);
      writer.writeInt(pen.getFillType());
      // The fill type is written just before the fill, so read must still consume this int to stay
      // aligned.
      ChunkAccess.writeObject(pen.getFill(), TypeUtil.typeOf(ScaleSettings.class), writer);
      writer.writeInt(pen.getDashPhase());
      writer.writeFloat(pen.getWidth());
      // One float[] serializer handles both arrays; the dash pattern comes before the compound
      // array.
      codec = SerializerRegistry.getSerializer(TypeUtil.typeOf(float[].class));
      codec.write(pen.getDashPattern(), writer);
      codec.write(pen.getCompoundArray(), writer);
   }

   @Override
   public final Object read(BinaryReader reader) {
      // The flag is the only value read for a null Pen, so the reader then sits right after it.
      if (!reader.readBoolean()) {
         return null;
      } else {
         ValueCodec codec = null;
         float scale = reader.readSingle();
         int startCap = reader.readInt32();
         int dashCap = reader.readInt32();
         int endCap = reader.readInt32();
         int alignment = reader.readInt32();
         codec = SerializerRegistry.getSerializer(TypeUtil.typeOf(PathPair.class));
         PathPair endArrow = (PathPair) codec.read(reader);
         PathPair startArrow = (PathPair) codec.read(reader);
         float miterLimit = reader.readSingle();
         int joinStyle = reader.readInt32();
         // Reads follow the write order exactly: after the paint comes the fill-type int, then the
         // fill.
         Matrix paint = (Matrix) SerializerRegistry.getSerializer(TypeUtil.typeOf(Matrix.class)).read(reader);
         // The fill type is read but not restored.
         reader.readInt32();
         ScaleSettings fill = (ScaleSettings) ChunkAccess.getDecoder(TypeUtil.typeOf(ScaleSettings.class), reader);
         int dashPhase = reader.readInt32();
         float width = reader.readSingle();
         codec = SerializerRegistry.getSerializer(TypeUtil.typeOf(float[].class));
         float[] dashPattern = TypeUtil.cast(codec.read(reader), float[].class);
         float[] compoundArray = TypeUtil.cast(codec.read(reader), float[].class);
         // The Pen is built from the fill and scale first, and every other value is applied
         // through setters.
         Pen pen = new Pen(fill, scale);
         pen.setStartCap(startCap);
         pen.setDashCap(dashCap);
         pen.setEndCap(endCap);
         pen.setAlignment(alignment);
         pen.setEndArrow(endArrow);
         pen.setStartArrow(startArrow);
         pen.setMiterLimit(miterLimit);
         pen.setJoinStyle(joinStyle);
         pen.setDashPhase(dashPhase);
         pen.setWidth(width);
         pen.setCompoundArray(compoundArray);
         // A null paint or dash pattern skips its setter, so the Pen keeps whatever value its
         // constructor gave it.
         if (paint != null) {
            pen.setPaint(paint);
         }

         if (dashPattern != null) {
            pen.setDashPattern(dashPattern);
         }

         return pen;
      }
   }
}
