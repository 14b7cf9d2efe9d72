/*
 * Round-trips a ScaleNode operand made of a pair, handled by PairArrays, followed by a color,
 * handled by ColorCodec, which becomes the node's scale.
 */
package bytecode.transform.ops;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.audio.decoder.ColorCodec;
import app.audio.decoder.PairArrays;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.ScaleNode;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import css.values.ComponentLookup;

public class ScaleOperand extends PreviewStepBase {
   public ScaleOperand() {
   }

   @Override
   public boolean readBlock(TableDirectory[] nodes, BinaryReader reader, ResizeState state) {
      // Wraps the current first[0] and replaces it with the new node.
      ScaleNode node = new ScaleNode(nodes[0]);
      // The read order, pair and then color, matches the write order in writeOperand, so a written
      // operand can be read back.
      node.visitHandle(PairArrays.readPair(reader));
      node.setScale(ColorCodec.readColor(reader));
      nodes[0] = node;
      return true;
   }

   @Override
   public void applyStep(TableDirectory tableNode, BinaryWriter writer, Counter counter) {
      ScaleNode node = ComponentLookup.findComponent(tableNode, ScaleNode.class);
      PairArrays.writePair(writer, node.getHandle());
      ColorCodec.writeColor(writer, node.getScale());
   }
}
