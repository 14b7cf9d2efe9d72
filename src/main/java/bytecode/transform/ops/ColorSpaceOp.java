/*
 * Skips a record of flags, a name length and a data length followed by the name and the data.
 * The record keeps its generic node; nothing of the body is stored, and writing is not supported,
 * so the inherited applyStep marks the record as not written.
 */
package bytecode.transform.ops;

import app.imaging.ResizeState;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class ColorSpaceOp extends PreviewStepBase {

   @Override
   public boolean readBlock(TableDirectory[] tables, BinaryReader reader, ResizeState state) {
      reader.readInt32();
      int nameLength = reader.readInt32();
      int dataLength = reader.readInt32();
      if (nameLength < 0 || dataLength < 0) {
         return false;
      }
      reader.getBaseStream().seek((long) nameLength + dataLength, 1);
      return true;
   }
}
