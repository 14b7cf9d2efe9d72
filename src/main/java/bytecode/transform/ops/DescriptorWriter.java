/*
 * Round-trips a LevelNode operand made of a rectangle followed by a 32-bit level. Both sides use
 * the same field order, rectangle first and then level, so a written operand reads back with the
 * stream still aligned.
 */
package bytecode.transform.ops;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.LevelNode;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import app.wire.codec.RectCodec2;
import css.values.ComponentLookup;

public class DescriptorWriter extends PreviewStepBase {
   public DescriptorWriter() {
   }

   @Override
   public boolean readBlock(TableDirectory[] first, BinaryReader second, ResizeState third) {
      // Wraps the existing first[0] and stores the result back in that slot, so the caller sees
      // the new LevelNode in place of the old node.
      LevelNode node = new LevelNode(first[0]);
      node.setRef(RectCodec2.readRect(second));
      node.setLevel(second.readInt32());
      first[0] = node;
      return true;
   }

   @Override
   public void applyStep(TableDirectory first, BinaryWriter second, Counter third) {
      LevelNode tmp = ComponentLookup.findComponent(first, LevelNode.class);
      RectCodec2.writeRect(second, tmp.getRef());
      second.writeInt(tmp.getLevel());
   }
}
