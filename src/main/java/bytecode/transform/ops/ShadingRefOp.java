/*
 * Round-trips a RadiusNode through one 32-bit int. read stores the int in a new node that
 * replaces tables[0], and write emits the node's value back.
 */
package bytecode.transform.ops;

import app.node.RadiusNode;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import app.imaging.ResizeState;
import app.imaging.Counter;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class ShadingRefOp extends PreviewStepBase {

   @Override
   public boolean readBlock(TableDirectory[] tables, BinaryReader reader, ResizeState state) {
      RadiusNode node = new RadiusNode(tables[0]);
      node.setRadius(reader.readInt32());
      tables[0] = node;
      return true;
   }

   @Override
   public void applyStep(TableDirectory table, BinaryWriter writer, Counter counter) {
      writer.writeInt(TypeUtil.find(table, RadiusNode.class).getRadius());
   }
}
