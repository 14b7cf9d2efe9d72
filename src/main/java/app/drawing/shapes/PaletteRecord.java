/*
 * Reads a start index, a flags word and a list of 4-byte colors behind a 12-byte header, and
 * writes them back in the same layout; remapIndices rewrites only startIndex, through
 * DrawingRecord.lookupIndex.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import java.awt.Color;

final class PaletteRecord extends DrawingRecord {
   private Color[] colors;
   private int startIndex;
   private int flags;

   @Override
   public int getType() {
      return 50;
   }

   @Override
   protected int getDataSize() {
      return (this.colors != null?this.colors.length:0) * 4 + 12;
   }

   @Override
   public void read(byte[] buffer, int offset, int length) throws StorageException {
      this.startIndex = RecordIO.readInt(buffer, offset);
      this.flags = RecordIO.readInt(buffer, offset + 4);
      int count = RecordIO.readInt(buffer, offset + 4 + 4);
      // The declared count is clamped to what fits in length and to zero: length 20 with count 5
      // gives maxCount 2, so 2 colors are read, and a negative count reads none.
      int maxCount = Math.max(0, (length - 12) / 4);
      count = Math.max(0, Math.min(count, maxCount));
      int pos = offset + 4 + 4 + 4;
      this.colors = new Color[count];

      for(int i = 0; i < count; ++i) {
         this.colors[i] = RecordIO.readColor(buffer, pos);
         pos += 4;
      }

   }

   @Override
   public int write(byte[] buffer, int offset) {
      RecordIO.writeInt(buffer, offset, this.startIndex);
      RecordIO.writeInt(buffer, offset + 4, this.flags);
      // The count written is the number of colors actually held, which can be smaller than the
      // count that was read.
      RecordIO.writeInt(buffer, offset + 4 + 4, this.colors.length);
      int pos = offset + 4 + 4 + 4;

      for(int i = 0; i < this.colors.length; ++i) {
         RecordIO.writeColor(buffer, pos, this.colors[i]);
         pos += 4;
      }

      return pos;
   }

   @Override
   public void remapIndices(int[] indexMap) {
      this.startIndex = DrawingRecord.lookupIndex(indexMap, this.startIndex);
   }
}
