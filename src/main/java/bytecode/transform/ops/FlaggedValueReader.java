/*
 * Builds a RadiusSlot from a fixed header: two shorts and an int are skipped, a zero int is
 * required, and a length is then read and skipped over in the stream.
 */
package bytecode.transform.ops;

import app.node.RadiusSlot;
import app.node.TableDirectory;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import psd.error.ArgumentOutOfRangeException;

public final class FlaggedValueReader {
   public static RadiusSlot readFlaggedValue(TableDirectory constantPool, BinaryReader br, int constantIndex, long streamLength) {
      RadiusSlot result = new RadiusSlot(constantPool);
      result.setFlags(constantIndex);
      br.readInt16();
      br.readInt16();
      br.readInt32();
      // Any nonzero value here aborts the read before the length is consumed.
      if (br.readInt32() != 0) {
         throw new ArgumentOutOfRangeException("value");
      } else {
         result.setRadius(br.readInt32());
         // Seeks by the value just stored as the radius, moving past the payload it measures.
         br.getBaseStream().seek(result.getRadius(), 1);
         return result;
      }
   }
}
