/*
 * Round-trips one 32-bit integer operand stored in a FlagNode, in the same way as the CounterNode2
 * step: the read side wraps first[0] and stores the new node back, and the write side looks up the
 * FlagNode and writes its value.
 */
package bytecode.transform.ops;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.FlagNode;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import css.values.ComponentLookup;

public class IntValuePusher extends PreviewStepBase {
   public IntValuePusher() {
   }

   @Override
   public boolean readBlock(TableDirectory[] first, BinaryReader second, ResizeState third) {
      FlagNode node = new FlagNode(first[0]);
      node.setValue(second.readInt32());
      first[0] = node;
      return true;
   }

   @Override
   public void applyStep(TableDirectory first, BinaryWriter second, Counter third) {
      second.writeInt(ComponentLookup.findComponent(first, FlagNode.class).getValue());
   }
}
