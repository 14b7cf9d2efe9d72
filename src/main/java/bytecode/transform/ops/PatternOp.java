/*
 * Round-trips a RefIntNode: one 32-bit object index followed by the brush coded through
 * BoundsCodec. read stores both in a new node that replaces tables[0], and write emits them in the
 * same order.
 */
package bytecode.transform.ops;

import app.node.RefIntNode;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import app.imaging.ResizeState;
import app.imaging.Counter;
import app.wire.codec.BoundsCodec;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class PatternOp extends PreviewStepBase {

   @Override
   public boolean readBlock(TableDirectory[] tables, BinaryReader reader, ResizeState state) {
      RefIntNode node = new RefIntNode(tables[0]);
      node.setCount(reader.readInt32());
      node.setHelper(BoundsCodec.read(reader));
      tables[0] = node;
      return true;
   }

   @Override
   public void applyStep(TableDirectory table, BinaryWriter writer, Counter counter) {
      RefIntNode node = TypeUtil.find(table, RefIntNode.class);
      writer.writeInt(node.getCount());
      BoundsCodec.write(writer, node.getHelper());
   }
}
