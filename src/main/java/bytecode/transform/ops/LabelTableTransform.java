/*
 * Round-trips a ClipNode: one 32-bit object index followed by the pen coded through FrameCodec.
 * read stores both in a new node that replaces tables[0], and write emits them in the same order.
 */
package bytecode.transform.ops;

import app.node.ClipNode;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import app.imaging.ResizeState;
import app.imaging.Counter;
import app.wire.codec.FrameCodec;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class LabelTableTransform extends PreviewStepBase {

   @Override
   public boolean readBlock(TableDirectory[] tables, BinaryReader reader, ResizeState state) {
      ClipNode node = new ClipNode(tables[0]);
      node.setDepth(reader.readInt32());
      node.setClip(FrameCodec.read(reader));
      tables[0] = node;
      return true;
   }

   @Override
   public void applyStep(TableDirectory table, BinaryWriter writer, Counter counter) {
      ClipNode node = TypeUtil.find(table, ClipNode.class);
      writer.writeInt(node.getDepth());
      FrameCodec.write(writer, node.getClip());
   }
}
