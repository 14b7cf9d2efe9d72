/*
 * Round-trips a PairNode through two 32-bit ints, first then second. read stores them in a new
 * node that replaces tables[0], and write emits them in the same order.
 */
package bytecode.transform.ops;

import app.node.PairNode;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import app.imaging.ResizeState;
import app.imaging.Counter;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class ModifierFlagsTransform extends PreviewStepBase {

   @Override
   public boolean readBlock(TableDirectory[] tables, BinaryReader reader, ResizeState state) {
      PairNode node = new PairNode(tables[0]);
      node.setFirst(reader.readInt32());
      node.setSecond(reader.readInt32());
      tables[0] = node;
      return true;
   }

   @Override
   public void applyStep(TableDirectory table, BinaryWriter writer, Counter counter) {
      PairNode node = TypeUtil.find(table, PairNode.class);
      writer.writeInt(node.getFirst());
      writer.writeInt(node.getSecond());
   }
}
