/*
 * Consumes a length-prefixed block and discards its bytes, leaving an InsetSlot in slot 0.
 */
package bytecode.transform.ops;

import app.imaging.ResizeState;
import app.node.InsetSlot;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class SkipBytesHandler extends PreviewStepBase {
   @Override
   public boolean readBlock(TableDirectory[] constantTable, BinaryReader imageStream, ResizeState resizeState) {
      InsetSlot xxx = new InsetSlot(constantTable[0]);
      int n = imageStream.readInt32();
      // For a zero or negative length nothing is read, so a negative prefix never reaches
      // readBytes.
      if (n > 0) {
         imageStream.readBytes(n);
      }

      constantTable[0] = xxx;
      return true;
   }
}
