/*
 * Reads a DataNode: a 32-bit code that is not kept, the byte length of the data, then the data.
 * A length outside zero and the stream length refuses the record. write emits the code as 0,
 * followed by the length and the data.
 */
package bytecode.transform.ops;

import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.DataNode;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class GradientStopsOp extends PreviewStepBase {

   @Override
   public boolean readBlock(TableDirectory[] tables, BinaryReader reader, ResizeState state) {
      DataNode node = new DataNode(tables[0]);
      reader.readInt32();
      node.setLength(reader.readInt32());
      if (node.getLength() < 0 || node.getLength() > reader.getBaseStream().getLength()) {
         return false;
      }
      node.setData(reader.readBytes(node.getLength()));
      tables[0] = node;
      return true;
   }

   @Override
   public void applyStep(TableDirectory table, BinaryWriter writer, Counter counter) {
      DataNode node = TypeUtil.find(table, DataNode.class);
      writer.writeInt(0);
      writer.writeInt(node.getData().length);
      writer.writeBytes(node.getData());
   }
}
