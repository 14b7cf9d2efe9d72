/*
 * Reads one int into a CounterLinkNode that replaces nodes[0]. applyStep writes that value back as
 * a single int, so reading and writing use the same four-byte layout.
 */
package bytecode.transform.ops;

import css.values.ComponentLookup;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.node.TableDirectory;
import app.node.CounterLinkNode;
import app.arrays.TypeUtil;

public class LongWrapHandler extends PreviewStepBase {

   @Override
   public boolean readBlock(TableDirectory[] nodes, BinaryReader reader, ResizeState state) {
      // The link is built from the current nodes[0] and then replaces it, so the caller sees the
      // new node in the same slot.
      CounterLinkNode link = new CounterLinkNode(nodes[0]);
      link.setValue(reader.readInt32());
      nodes[0] = link;
      return true;
   }

   @Override
   public void applyStep(TableDirectory node, BinaryWriter writer, Counter counter) {
      CounterLinkNode link = TypeUtil.cast(node, CounterLinkNode.class);
      writer.writeInt(link.getValue());
   }
}
