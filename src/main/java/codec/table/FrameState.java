/*
 * Mutable per-frame state: four three-element int context arrays, each a new zeroed instance per
 * object, two long bit fields, int counters, and a PageList array left null until assigned.
 */
package codec.table;

final class FrameState {
   public int[] contextA = new int[] {0, 0, 0};
   public int[] contextB = new int[] {0, 0, 0};
   public int[] contextC = new int[] {0, 0, 0};
   public int[] contextD = new int[] {0, 0, 0};
   public long lowBits = 0L;
   public long highBits = 0L;
   public int mode = 0;
   public int numBlocks = 0;
   public int lengthCode = 0;
   public int count = 0;
   public PageList[] groups = null;
}
