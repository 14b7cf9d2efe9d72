/*
 * Round-trips a FloatPairSetting record made of two floats. apply reads the minimum and then the
 * maximum into a wrapper of entities[0] and replaces that slot. emit writes them back in the same
 * order.
 */
package app.bytecode.handlers;

import app.graphics.shapes.Entity;
import app.graphics.shapes.FloatPairSetting;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

public class PairStackOp extends RecordBase {
   @Override
   public boolean readBlock(Entity[] entities, BinaryReader reader, ResizeState state) {
      FloatPairSetting setting = new FloatPairSetting(entities[0]);
      float minimum = reader.readSingle();
      // Both values are stored exactly as read; nothing here orders or clamps them.
      float maximum = reader.readSingle();
      setting.setMinimum(minimum);
      setting.setMaximum(maximum);
      entities[0] = setting;
      return true;
   }

   @Override
   public void applyStep(Entity entity, BinaryWriter writer, Counter counter) {
      FloatPairSetting setting = TypeUtil.<FloatPairSetting>getComponent(entity, FloatPairSetting.class);
      // The order must match apply: minimum first, then maximum.
      writer.writeFloat(setting.getMinimum());
      writer.writeFloat(setting.getMaximum());
   }
}
