/*
 * Reads and writes one ByteArrayNode record laid out as a rect, an int count, count pairs and then
 * count bytes of data. readBlock builds the node from nodes[0] and stores it back there, and
 * applyStep writes the fields in the same order.
 */
package bytecode.transform.ops;

import css.values.ComponentLookup;
import app.audio.decoder.PairArrays;
import app.audio.decoder.RectCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.node.TableDirectory;
import app.node.ByteArrayNode;
import app.arrays.TypeUtil;

public class ArrayWrapHandler extends PreviewStepBase {

   @Override
   public boolean readBlock(TableDirectory[] nodes, BinaryReader reader, ResizeState state) {
      ByteArrayNode arrayNode = new ByteArrayNode(nodes[0]);
      arrayNode.applyCursor(RectCodec.readRect(reader));
      // the same count sizes both the pair array and the byte data
      int count = reader.readInt32();
      arrayNode.setNodes(PairArrays.readPairs(count, reader));
      // The data bytes follow all the pairs, which matches applyStep writing the pairs before the
      // data.
      arrayNode.setData(BytesAttributeHandler.readBytes(count, reader));
      nodes[0] = arrayNode;
      return true;
   }

   @Override
   public void applyStep(TableDirectory node, BinaryWriter writer, Counter counter) {
      ByteArrayNode arrayNode = TypeUtil.cast(node, ByteArrayNode.class);
      RectCodec.writeRect(writer, arrayNode.getCursor());
      // Only the pair array's length is written, so readBlock reads back as many data bytes as
      // there are pairs: with 3 pairs, it reads 3 bytes of data.
      writer.writeInt(arrayNode.getNodes().length);
      PairArrays.writePairs(writer, arrayNode.getNodes());
      writer.writeBytes(arrayNode.getData());
   }
}
