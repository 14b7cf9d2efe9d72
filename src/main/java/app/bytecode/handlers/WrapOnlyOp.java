/*
 * Handles a record with no payload. apply only wraps entities[0] in a ShapeFontBase and reads
 * nothing, and emit writes nothing, so the two stay symmetric.
 */
package app.bytecode.handlers;

import app.graphics.shapes.Entity;
import app.graphics.shapes.ShapeFontBase;
import app.imaging.Counter;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class WrapOnlyOp extends RecordBase {
   @Override
   public boolean readBlock(Entity[] entities, BinaryReader reader, ResizeState state) {
      ShapeFontBase font = new ShapeFontBase(entities[0]);
      entities[0] = font;
      return true;
   }

   /**
    * This is empty because apply consumes no bytes.
    */
   @Override
   public void applyStep(Entity entity, BinaryWriter writer, Counter counter) {
   }
}
