/*
 * Handles an ArrayNode made of a position rectangle and a length-prefixed array of pairs. read
 * checks the length against the stream before decoding the pairs. write takes the length from the
 * segment array itself, so the prefix and the pairs that follow always agree.
 */
package bytecode.transform.ops;

import app.node.TableDirectory;
import app.node.ArrayNode;
import app.opcodes.PreviewStepBase;
import app.imaging.ResizeState;
import app.imaging.Counter;
import app.audio.decoder.PairArrays;
import app.audio.decoder.RectCodec;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class ByteArrayHandler extends PreviewStepBase {

   @Override
   public boolean readBlock(TableDirectory[] tables, BinaryReader reader, ResizeState state) {
      ArrayNode node = new ArrayNode(tables[0]);
      node.applyPositionTo(RectCodec.readRect(reader));
      int count = reader.readInt32();
      // A negative count, or one larger than the stream's byte length, is rejected here before
      // PairArrays reads anything.
      if (count < 0 || count > reader.getBaseStream().length()) {
         throw new IllegalArgumentException("Invalid element count: " + count);
      }
      node.setSegments(PairArrays.readPairs(count, reader));
      tables[0] = node;
      return true;
   }

   @Override
   public void applyStep(TableDirectory table, BinaryWriter writer, Counter counter) {
      ArrayNode node = TypeUtil.find(table, ArrayNode.class);
      RectCodec.writeRect(writer, node.getPosition());
      writer.writeInt(node.getSegments().length);
      PairArrays.writePairs(writer, node.getSegments());
   }
}
