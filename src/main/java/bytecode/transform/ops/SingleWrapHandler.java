/*
 * Reads one int into an OffsetNode2 that replaces nodes[0]. applyStep writes that value back as a
 * single int, so the read and write layouts match.
 */
package bytecode.transform.ops;

import css.values.ComponentLookup;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.node.TableDirectory;
import app.node.OffsetNode2;
import app.arrays.TypeUtil;

public class SingleWrapHandler extends PreviewStepBase {

   @Override
   public boolean readBlock(TableDirectory[] nodes, BinaryReader reader, ResizeState state) {
      OffsetNode2 offsetNode = new OffsetNode2(nodes[0]);
      offsetNode.setValue(reader.readInt32());
      nodes[0] = offsetNode;
      return true;
   }

   @Override
   public void applyStep(TableDirectory node, BinaryWriter writer, Counter counter) {
      OffsetNode2 offsetNode = TypeUtil.cast(node, OffsetNode2.class);
      // When the node is the one readBlock produced, the int written here equals the int read, so
      // the record round-trips unchanged.
      writer.writeInt(offsetNode.getValue());
   }
}
