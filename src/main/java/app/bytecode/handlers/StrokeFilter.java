/*
 * Decodes and encodes one Panel record. apply wraps the first entity as a Panel and reads a shader
 * pair followed by three 32-bit ints. writeHeader emits the same fields in the same order, so the
 * two methods must stay in step for a record to round-trip.
 */
package app.bytecode.handlers;

import css.values.ComponentLookup;
import app.codec2.PackedPairCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import app.graphics.shapes.Entity;
import app.graphics.shapes.Panel;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;

public final class StrokeFilter extends RecordBase {
   @Override
   public final boolean readBlock(Entity[] entity, BinaryReader reader, ResizeState resizeState) {
      Panel shape = new Panel(entity[0]);
      shape.setShader(PackedPairCodec.read(reader));
      shape.setPanelFlags(reader.readInt32());
      shape.setHeight(reader.readInt32());
      shape.setWidth(reader.readInt32());
      // The new Panel replaces entity[0], so the caller sees the decoded shape through the array
      // it passed in.
      entity[0] = shape;
      return true;
   }

   @Override
   public final void applyStep(Entity entity, BinaryWriter writer, Counter counter) {
      Panel shape = TypeUtil.applyStyleName(entity, Panel.class);
      PackedPairCodec.write(shape.getShader(), writer);
      writer.writeInt(shape.getPanelFlags());
      writer.writeInt(shape.getHeight());
      writer.writeInt(shape.getWidth());
      // The counter is always reset to zero once the header fields are written.
      counter.count = 0;
   }
}
