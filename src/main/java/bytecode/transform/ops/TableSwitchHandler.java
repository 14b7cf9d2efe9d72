/*
 * Reads and writes a record holding an optional array of colors and a size, kept in an
 * IntArrayNode that replaces tables[0] on read. On read, the colors are found through an offset
 * stored in the record instead of following the header in place, and the size comes after padding
 * to a 4-byte boundary. On write, only nodes with no stored values can be emitted.
 */
package bytecode.transform.ops;

import app.node.IntArrayNode;
import app.node.TableDirectory;
import app.opcodes.PreviewStepBase;
import app.imaging.ResizeState;
import app.imaging.Counter;
import app.audio.decoder.PrimitiveIo;
import app.wire.codec.ColorArrayCodec;
import app.arrays.TypeUtil;
import psd.error.NotImplementedException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class TableSwitchHandler extends PreviewStepBase {

   @Override
   public boolean readBlock(TableDirectory[] tables, BinaryReader reader, ResizeState state) {
      // The stored offset is added to this base, which is 8 less than the stream position before the
      // two header ints are read.
      long start = reader.getBaseStream().getPosition() - 8L;
      IntArrayNode values = new IntArrayNode(tables[0]);
      int count = reader.readInt32();
      int offset = reader.readInt32();
      // A count of zero or less skips the seek and leaves the values unset. A positive count
      // larger than the whole stream is rejected.
      if (count > 0) {
         if (count > reader.getBaseStream().length()) {
            throw new IllegalArgumentException("Invalid element count: " + count);
         }
         // After this jump, the alignment and size that follow are read past the color data, not
         // right after the header.
         reader.getBaseStream().seek(start + offset, 0);
         values.setValues(ColorArrayCodec.readColors(reader, count));
      }

      PrimitiveIo.alignReader(reader, 4);
      values.setSize(reader.readInt32());
      tables[0] = values;
      return true;
   }

   @Override
   public void applyStep(TableDirectory table, BinaryWriter writer, Counter counter) {
      IntArrayNode node = TypeUtil.find(table, IntArrayNode.class);
      // writing stored values is not supported
      if (node.getValues() != null) {
         throw new NotImplementedException();
      } else {
         writer.writeInt(0);
         writer.writeInt(0);
         writer.writeInt(node.getSize());
      }
   }
}
