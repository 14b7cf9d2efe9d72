/*
 * Round-trips a CounterSetting record that holds a single 32-bit int. apply wraps entities[0],
 * reads the int into the setting and replaces the slot. emit writes the same int back.
 */
package app.bytecode.handlers;

import app.graphics.shapes.CounterSetting;
import app.graphics.shapes.Entity;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

public class SimpleWrapOp extends RecordBase {
   @Override
   public boolean readBlock(Entity[] entities, BinaryReader reader, ResizeState state) {
      CounterSetting setting = new CounterSetting(entities[0]);
      int count = reader.readInt32();
      setting.setCount(count);
      // Replacing slot 0 means whatever reads the array next sees the typed setting, not the
      // original entity.
      entities[0] = setting;
      return true;
   }

   @Override
   public void applyStep(Entity entity, BinaryWriter writer, Counter counter) {
      CounterSetting setting = TypeUtil.<CounterSetting>getComponent(entity, CounterSetting.class);
      writer.writeInt(setting.getCount());
   }
}
