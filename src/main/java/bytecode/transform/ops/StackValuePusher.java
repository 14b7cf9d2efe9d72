/*
 * Round-trips one 32-bit integer operand through a CounterNode2: applyOperand reads it into a new
 * node, and writeOperand looks that node up and writes its value back.
 */
package bytecode.transform.ops;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.CounterNode2;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import css.values.ComponentLookup;

public class StackValuePusher extends PreviewStepBase {
   public StackValuePusher() {
   }

   @Override
   public boolean readBlock(TableDirectory[] first, BinaryReader second, ResizeState third) {
      // The new node is built around the current first[0] and then replaces it, so the array slot
      // works as an in/out parameter; the method always reports success.
      CounterNode2 node = new CounterNode2(first[0]);
      node.setValue(second.readInt32());
      first[0] = node;
      return true;
   }

   @Override
   public void applyStep(TableDirectory first, BinaryWriter second, Counter third) {
      second.writeInt(ComponentLookup.findComponent(first, CounterNode2.class).getValue());
   }
}
