/*
 * Same shape as HistogramSet, three null int arrays and a zero total, but kept as a separate type.
 */
package codec.table;

final class HistogramCounts {
   public int[] histA;
   public int[] histB;
   public int[] histC;
   public int total = 0;
}
