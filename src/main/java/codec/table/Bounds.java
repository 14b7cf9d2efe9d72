/*
 * Two int arrays, null until assigned, with low and high ints starting at zero.
 */
package codec.table;

final class Bounds {
   public int[] bounds;
   public int[] values;
   public int low = 0;
   public int high = 0;
}
