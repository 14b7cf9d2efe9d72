/*
 * Reads one int into a FlagSlot that replaces nodes[0], and writes that flag back as a single int,
 * so each direction handles exactly one int.
 */
package bytecode.transform.ops;

import css.values.ComponentLookup;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.node.TableDirectory;
import app.node.FlagSlot;
import app.arrays.TypeUtil;

public class IntWrapHandler extends PreviewStepBase {

   @Override
   public boolean readBlock(TableDirectory[] nodes, BinaryReader reader, ResizeState state) {
      // The slot is built from the current nodes[0] and then takes its place in the same array
      // slot.
      FlagSlot slot = new FlagSlot(nodes[0]);
      slot.setFlag(reader.readInt32());
      nodes[0] = slot;
      return true;
   }

   @Override
   public void applyStep(TableDirectory node, BinaryWriter writer, Counter counter) {
      FlagSlot slot = TypeUtil.cast(node, FlagSlot.class);
      writer.writeInt(slot.getFlag());
   }
}
