/*
 * Stores a GridNode2 as a rectangle followed by a jagged matrix of pairs. The layout is a row
 * count, a total pair count, one pair count per row, then every pair row by row. read uses the
 * per-row counts to size each row and replaces tables[0]. write derives all counts from the grid
 * itself, so they always match its contents.
 */
package bytecode.transform.ops;

import app.node.TableDirectory;
import app.node.GridNode2;
import app.opcodes.PreviewStepBase;
import app.imaging.ResizeState;
import app.imaging.Counter;
import app.audio.decoder.RectCodec;
import app.audio.decoder.PairArrayCodec;
import app.audio.decoder.PrimitiveIo;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class RawBytesHandler extends PreviewStepBase {

   @Override
   public boolean readBlock(TableDirectory[] tables, BinaryReader reader, ResizeState state) {
      GridNode2 grid = new GridNode2(tables[0]);
      grid.visitSlot(RectCodec.readRect(reader));
      int count = checkCount(reader.readInt32(), reader);
      // total pair count, recomputed on write
      reader.readInt32();
      int[] counts = PrimitiveIo.readInts(count, reader);
      // Every row count is validated before any pairs are read.
      for (int rowCount : counts) {
         checkCount(rowCount, reader);
      }
      grid.setGrid(PairArrayCodec.readPairMatrix(counts, reader));
      tables[0] = grid;
      return true;
   }

   @Override
   public void applyStep(TableDirectory table, BinaryWriter writer, Counter counter) {
      GridNode2 grid = TypeUtil.find(table, GridNode2.class);
      RectCodec.writeRect(writer, grid.getSlot());
      writer.writeInt(grid.getGrid().length);
      // For rows holding 2 and 3 pairs this writes 5, the value that read skips.
      writer.writeInt(PrimitiveIo.countPairs(grid.getGrid()));
      PrimitiveIo.writePairCounts(writer, grid.getGrid());
      PairArrayCodec.writePairMatrix(writer, grid.getGrid());
   }

   /**
    * Rejects negative counts and any count above the stream's length, and otherwise returns the
    * count unchanged.
    */
   private static int checkCount(int count, BinaryReader reader) {
      if (count < 0 || count > reader.getBaseStream().length()) {
         throw new IllegalArgumentException("Invalid element count: " + count);
      }
      return count;
   }
}
