/*
 * Replaces nodes[0] with a WrapperNode built from it, after consuming one int of input. applyStep
 * writes no bytes and only sets the counter to 2.
 */
package bytecode.transform.ops;

import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.node.TableDirectory;
import app.node.WrapperNode;

public class FlagSetHandler extends PreviewStepBase {

   @Override
   public boolean readBlock(TableDirectory[] nodes, BinaryReader reader, ResizeState state) {
      WrapperNode wrapper = new WrapperNode(nodes[0]);
      // the int is read but not kept
      reader.readInt32();
      nodes[0] = wrapper;
      return true;
   }

   @Override
   public void applyStep(TableDirectory node, BinaryWriter writer, Counter counter) {
      // Nothing goes to the writer here, so the int that readBlock consumed does not appear in the
      // output.
      counter.count = 2;
   }
}
