/*
 * Round-trips a FloatSetting record whose single float amount is optional. Both apply and emit
 * check the entity's extra size before touching the stream, so a record with no extra data reads
 * and writes zero bytes.
 */
package app.bytecode.handlers;

import app.graphics.shapes.Entity;
import app.graphics.shapes.FloatSetting;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

public class NullCheckOp extends RecordBase {
   @Override
   public boolean readBlock(Entity[] entities, BinaryReader reader, ResizeState state) {
      FloatSetting setting = new FloatSetting(entities[0]);
      // The amount is only present when the record carries extra data
      if (setting.getExtra() > 0) {
         float amount = reader.readSingle();
         setting.setAmount(amount);
      }

      entities[0] = setting;
      return true;
   }

   @Override
   public void applyStep(Entity entity, BinaryWriter writer, Counter counter) {
      FloatSetting setting = TypeUtil.<FloatSetting>getComponent(entity, FloatSetting.class);
      // This uses the same test as apply. If extra is zero, any amount set on the setting is not
      // written.
      if (setting.getExtra() > 0) {
         writer.writeFloat(setting.getAmount());
      }
   }
}
