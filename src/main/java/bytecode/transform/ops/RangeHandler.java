/*
 * Stores a StatBlockB as four 32-bit integers with no length or tag, so their order alone
 * identifies each value. read places the decoded block in tables[0], and write finds the block in
 * the table and emits the fields in the same sequence.
 */
package bytecode.transform.ops;

import app.node.TableDirectory;
import app.node.StatBlockB;
import app.opcodes.PreviewStepBase;
import app.imaging.ResizeState;
import app.imaging.Counter;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class RangeHandler extends PreviewStepBase {

   @Override
   public boolean readBlock(TableDirectory[] tables, BinaryReader reader, ResizeState state) {
      StatBlockB block = new StatBlockB(tables[0]);
      // This order must match write: the first int, then depth, height and weight.
      block.setWidth7(reader.readInt32());
      block.setDepth(reader.readInt32());
      block.setHeight(reader.readInt32());
      block.setWeight(reader.readInt32());
      tables[0] = block;
      return true;
   }

   @Override
   public void applyStep(TableDirectory table, BinaryWriter writer, Counter counter) {
      StatBlockB block = TypeUtil.find(table, StatBlockB.class);
      writer.writeInt(block.getWidth8());
      writer.writeInt(block.getDepth());
      writer.writeInt(block.getHeight());
      writer.writeInt(block.getWeight());
   }
}
