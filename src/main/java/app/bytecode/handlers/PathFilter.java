/*
 * Decodes and encodes a ShapeVertexList record as a 32-bit element count followed by the vertices,
 * using a vertex codec picked from the shape's flags. Reader and writer test the flags in the same
 * order, so a record round-trips only when the flags match on both sides.
 */
package app.bytecode.handlers;

import css.values.ComponentLookup;
import app.codec2.PointArrayCodec;
import app.codec2.RangeArrayCodec;
import app.codec2.RangeListCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.graphics.shapes.Entity;
import app.graphics.shapes.ShapeVertexList;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

public class PathFilter extends RecordBase {
   @Override
   public boolean readBlock(Entity[] entity, BinaryReader reader, ResizeState resizeState) {
      ShapeVertexList shape = new ShapeVertexList(entity[0]);
      int size = reader.readInt32();
      // Flag 11 is tested first, so a shape with both 11 and 14 set uses the point-array codec.
      // With neither flag set, the range-list codec is used.
      if(shape.hasFlag(11)) {
         shape.setVertexList(PointArrayCodec.read(size, reader));
      } else if(shape.hasFlag(14)) {
         shape.setVertexList(RangeArrayCodec.readArray(size, reader));
      } else {
         shape.setVertexList(RangeListCodec.readArray(size, reader));
      }

      entity[0] = shape;
      return true;
   }

   @Override
   public void applyStep(Entity entity, BinaryWriter writer, Counter counter) {
      ShapeVertexList shape = TypeUtil.applyStyleName(entity, ShapeVertexList.class);
      // The count comes from the array length, so the reader is told exactly how many elements the
      // chosen codec writes below.
      writer.writeInt(shape.getVertexList().length);
      if(shape.hasFlag(11)) {
         PointArrayCodec.write(shape.getVertexList(), writer);
      } else if(shape.hasFlag(14)) {
         RangeArrayCodec.writeAll(shape.getVertexList(), writer);
      } else {
         RangeListCodec.writeAll(shape.getVertexList(), writer);
      }

   }
}
