/*
 * Replaces the first entity with a StrictShortSetting wrapper, skips past that entity's extra
 * bytes in the stream and always reports success. This handler has no emit override.
 */
package app.bytecode.handlers;

import app.graphics.shapes.Entity;
import app.graphics.shapes.StrictShortSetting;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class PushValueOp extends RecordBase {
   @Override
   public boolean readBlock(Entity[] entities, BinaryReader reader, ResizeState state) {
      Entity setting = new StrictShortSetting(entities[0]);
      // The extra bytes are read past and not kept
      reader.readBytes(setting.getExtra());
      // Later handlers see the wrapper in slot 0.
      entities[0] = setting;
      return true;
   }
}
