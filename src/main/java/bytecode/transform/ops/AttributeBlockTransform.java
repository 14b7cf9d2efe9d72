/*
 * Converts a StateNode to and from a rectangle followed by a counted array of pairs. readBlock
 * reads the rectangle, a count and then that many pairs. applyStep writes the rectangle, the array
 * length and the pairs in the same order.
 */
package bytecode.transform.ops;

import app.audio.decoder.PairArrayCodec;
import app.audio.decoder.RectCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.StateNode;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class AttributeBlockTransform extends PreviewStepBase {

   @Override
   public boolean readBlock(TableDirectory[] nodes, BinaryReader reader, ResizeState state) {
      StateNode stateNode = new StateNode(nodes[0]);
      stateNode.applyState(RectCodec.readRect(reader));
      stateNode.setNodes(PairArrayCodec.readPairArray(reader.readInt32(), reader));
      nodes[0] = stateNode;
      return true;
   }

   @Override
   public void applyStep(TableDirectory node, BinaryWriter writer, Counter counter) {
      StateNode stateNode = TypeUtil.cast(node, StateNode.class);
      RectCodec.writeRect(writer, stateNode.getState());
      writer.writeInt(stateNode.getNodes().length);
      PairArrayCodec.writePairs(writer, stateNode.getNodes());
   }
}
