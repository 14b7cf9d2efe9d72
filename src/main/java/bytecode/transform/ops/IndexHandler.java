/*
 * Reads and writes a CountSlot whose only field is one color value, coded through ColorCodec, with
 * the new slot replacing tables[0] on read.
 */
package bytecode.transform.ops;

import app.node.TableDirectory;
import app.node.CountSlot;
import app.opcodes.PreviewStepBase;
import app.imaging.ResizeState;
import app.imaging.Counter;
import app.audio.decoder.ColorCodec;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class IndexHandler extends PreviewStepBase {

   @Override
   public boolean readBlock(TableDirectory[] tables, BinaryReader reader, ResizeState state) {
      // The slot wraps the existing entry and is stored back in its place, so the caller finds the
      // decoded value through tables[0].
      CountSlot slot = new CountSlot(tables[0]);
      slot.setCount(ColorCodec.readColor(reader));
      tables[0] = slot;
      return true;
   }

   @Override
   public void applyStep(TableDirectory table, BinaryWriter writer, Counter counter) {
      ColorCodec.writeColor(writer, TypeUtil.find(table, CountSlot.class).getCount());
   }
}
