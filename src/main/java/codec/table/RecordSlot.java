/*
 * Mutable record pairing a ByteArray block, a Stats array and a RangeDecoder with row, column and
 * line counts, an overflow flag and layout spacings.
 */
package codec.table;

import app.compress.lzma.ByteArray;
import app.compress.lzma.RangeDecoder;

final class RecordSlot {
   public ByteArray block;
   /**
    * Null until assigned, and no constructor fills it, so callers must allocate the array and each
    * Stats entry themselves.
    */
   public Stats[] records;
   public RangeDecoder slot;
   public int rowCount = 0;
   public int colCount = 0;
   public int lineCount = 0;
   public int lineStart = 0;
   public boolean hasOverflow = false;
   public int rowStart = 0;
   public int colStart = 0;
   public int span = 0;
   public int gap = 0;
   public int pad = 0;
   public int margin = 0;
}
