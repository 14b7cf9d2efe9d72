/*
 * Three int histograms left null until assigned, plus a total starting at zero.
 */
package codec.table;

final class HistogramSet {
   public int[] histA;
   public int[] histB;
   public int[] histC;
   public int total = 0;
}
