/*
 * Reads and writes a ChannelSetting record made of an int index, an int slot count, and then that
 * many rectangles. Flag 14 picks the codec for the rectangles. apply wraps entities[0], fills the
 * wrapper and stores it back in that slot. emit writes the fields in the same order, so a record
 * that was read is written out in the same layout.
 */
package app.bytecode.handlers;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.graphics.shapes.ChannelSetting;
import app.graphics.shapes.Entity;
import app.codec2.QuadArrayCodec;
import app.codec2.ZigZagQuadArrayCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

public class ConditionalCallOp extends RecordBase {
   @Override
   public boolean readBlock(Entity[] entities, BinaryReader reader, ResizeState state) {
      ChannelSetting setting = new ChannelSetting(entities[0]);
      setting.setIndex(reader.readInt32());
      // The count only sizes the read; emit recomputes it from the length of the slots array.
      int count = reader.readInt32();
      // Flag 14 selects the compressed slot encoding
      if (setting.hasFlag(14)) {
         setting.setSlots(ZigZagQuadArrayCodec.readQuads(count, reader));
      } else {
         setting.setSlots(QuadArrayCodec.readQuads(count, reader));
      }

      entities[0] = setting;
      return true;
   }

   @Override
   public void applyStep(Entity entity, BinaryWriter writer, Counter counter) {
      ChannelSetting setting = TypeUtil.<ChannelSetting>getComponent(entity, ChannelSetting.class);
      writer.writeInt(setting.getIndex());
      writer.writeInt(setting.getSlots().length);
      // This must test the same flag as apply, so the written slots decode with the matching
      // codec.
      boolean compressed = setting.hasFlag(14);
      RectangleF[] slots = setting.getSlots();
      if (compressed) {
         ZigZagQuadArrayCodec.writeQuads(slots, writer);
      } else {
         QuadArrayCodec.writeQuads(slots, writer);
      }
   }
}
