/*
 * Mutable record of two Validity arrays, a RecordSlot array, grid counts, offsets and a long
 * timestamp; the arrays start null.
 */
package codec.table;

final class Table {
   public Validity[] slotsA;
   public Validity[] slotsB;
   public RecordSlot[] dims;
   public int levelCount = 0;
   public int blockCount = 0;
   public int startX = 0;
   public int startY = 0;
   public int stride = 0;
   public int gridSize = 0;
   public long timestamp = 0L;
}
