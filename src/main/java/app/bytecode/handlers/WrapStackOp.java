/*
 * Carries a ShapeHeight record as one int. apply wraps entities[0], reads the value through
 * IntArrayCodec.readCount and stores it. emit writes the stored value back with
 * IntArrayCodec.writeInt.
 */
package app.bytecode.handlers;

import app.graphics.shapes.Entity;
import app.graphics.shapes.ShapeHeight;
import app.codec2.IntArrayCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

public class WrapStackOp extends RecordBase {
   @Override
   public boolean readBlock(Entity[] entities, BinaryReader reader, ResizeState state) {
      ShapeHeight height = new ShapeHeight(entities[0]);
      // This handler reads no separate count; the codec alone decides how many values to take from
      // the stream.
      int values = IntArrayCodec.readCount(reader);
      height.setHeightValue(values);
      entities[0] = height;
      return true;
   }

   @Override
   public void applyStep(Entity entity, BinaryWriter writer, Counter counter) {
      ShapeHeight height = TypeUtil.<ShapeHeight>getComponent(entity, ShapeHeight.class);
      int values = height.getHeightValue();
      IntArrayCodec.writeInt(values, writer);
   }
}
