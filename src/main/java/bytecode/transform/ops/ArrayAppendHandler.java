/*
 * Reads and writes one ArrayTagNode record made of a rect, an int count and that many pairs.
 * readBlock builds the node from nodes[0], fills it and stores it back in that slot. applyStep
 * writes the same three parts in the same order, so a record written here has the layout readBlock
 * reads.
 */
package bytecode.transform.ops;

import css.values.ComponentLookup;
import app.audio.decoder.PairArrayCodec;
import app.audio.decoder.RectCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.node.ArrayTagNode;
import app.node.TableDirectory;
import app.arrays.TypeUtil;

public class ArrayAppendHandler extends PreviewStepBase {

   @Override
   public boolean readBlock(TableDirectory[] nodes, BinaryReader reader, ResizeState state) {
      ArrayTagNode tagNode = new ArrayTagNode(nodes[0]);
      tagNode.applyCursor(RectCodec.readRect(reader));
      int count = reader.readInt32();
      // The count must lie between 0 and the stream length, so a count of -1, or one larger than
      // the stream, throws before any pairs are read.
      if (count < 0 || count > reader.getBaseStream().getLength()) {
         throw new IllegalStateException("Invalid record count: " + count);
      }
      tagNode.setNodes(PairArrayCodec.readPairArray(count, reader));
      nodes[0] = tagNode;
      return true;
   }

   @Override
   public void applyStep(TableDirectory node, BinaryWriter writer, Counter counter) {
      ArrayTagNode tagNode = TypeUtil.cast(node, ArrayTagNode.class);
      RectCodec.writeRect(writer, tagNode.getCursor());
      // The count written is the pair array's length, which is the count readBlock reads back.
      writer.writeInt(tagNode.getNodes().length);
      PairArrayCodec.writePairs(writer, tagNode.getNodes());
   }
}
