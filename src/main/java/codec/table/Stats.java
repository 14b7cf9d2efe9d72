/*
 * Mutable record of an int offset, an int size and a long total, all starting at zero.
 */
package codec.table;

final class Stats {
   public int offset = 0;
   public int size = 0;
   public long total = 0L;
}
