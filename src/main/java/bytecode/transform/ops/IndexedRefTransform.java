/*
 * Reads a FilterPointNode: a rectangle, the byte length of the data that follows, then the data,
 * which is skipped. Writing is not supported, so the inherited applyStep marks the record as not
 * written.
 */
package bytecode.transform.ops;

import app.audio.decoder.RectCodec;
import app.imaging.ResizeState;
import app.node.FilterPointNode;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class IndexedRefTransform extends PreviewStepBase {

   @Override
   public boolean readBlock(TableDirectory[] tables, BinaryReader reader, ResizeState state) {
      FilterPointNode node = new FilterPointNode(tables[0]);
      node.applyPositionTo(RectCodec.readRect(reader));
      int length = reader.readInt32();
      if (length < 0 || length > reader.getBaseStream().getLength()) {
         return false;
      }
      reader.getBaseStream().seek(length, 1);
      tables[0] = node;
      return true;
   }
}
