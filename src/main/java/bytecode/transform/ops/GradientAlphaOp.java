/*
 * Round-trips an AlphaSlot through one 32-bit int. read stores the int in a new slot that replaces
 * tables[0], and write emits the slot's value back.
 */
package bytecode.transform.ops;

import app.node.AlphaSlot;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import app.imaging.ResizeState;
import app.imaging.Counter;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class GradientAlphaOp extends PreviewStepBase {

   @Override
   public boolean readBlock(TableDirectory[] tables, BinaryReader reader, ResizeState state) {
      AlphaSlot slot = new AlphaSlot(tables[0]);
      slot.setAlpha(reader.readInt32());
      tables[0] = slot;
      return true;
   }

   @Override
   public void applyStep(TableDirectory table, BinaryWriter writer, Counter counter) {
      writer.writeInt(TypeUtil.find(table, AlphaSlot.class).getAlpha());
   }
}
