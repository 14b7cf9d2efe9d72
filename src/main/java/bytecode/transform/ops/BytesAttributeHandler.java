/*
 * Reads a record made of a rectangle, a count n, n pairs and n raw bytes into a ByteArrayTagNode
 * that replaces slot 0 of the table. applyStep writes the same fields in the same order, taking
 * the count from the length of the node's pair array.
 */
package bytecode.transform.ops;

import app.audio.decoder.PairArrayCodec;
import app.audio.decoder.RectCodec;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.ByteArrayTagNode;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import psd.error.ArgumentOutOfRangeException;

public class BytesAttributeHandler extends PreviewStepBase {
   /**
    * Reads exactly n bytes from the current stream position; readBlock calls it after the pair
    * array, so the bytes must follow the pairs in the stream.
    */
   public static byte[] readBytes(int n, BinaryReader stream) {
      return stream.readBytes(n);
   }

   @Override
   public boolean readBlock(TableDirectory[] constantTable, BinaryReader imageStream, ResizeState resizeState) {
      ByteArrayTagNode xxx = new ByteArrayTagNode(constantTable[0]);
      xxx.applyCursor(RectCodec.readRect(imageStream));
      int n = imageStream.readInt32();
      // A negative count is rejected before anything else is read, because n sizes both the pair
      // array and the byte run that follows it.
      if (n < 0) {
         throw new ArgumentOutOfRangeException("n");
      }
      xxx.setNodes(PairArrayCodec.readPairArray(n, imageStream));
      xxx.setData(readBytes(n, imageStream));
      constantTable[0] = xxx;
      return true;
   }

   @Override
   public void applyStep(TableDirectory obj, BinaryWriter imageStream, Counter cp) {
      ByteArrayTagNode xxx = (ByteArrayTagNode)obj;
      RectCodec.writeRect(imageStream, xxx.getCursor());
      imageStream.writeInt(xxx.getNodes().length);
      PairArrayCodec.writePairs(imageStream, xxx.getNodes());
      imageStream.writeBytes(xxx.getData());
   }
}
