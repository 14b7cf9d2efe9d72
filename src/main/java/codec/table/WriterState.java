/*
 * Depth and index counters plus a BitWriter created fresh for each instance.
 */
package codec.table;

final class WriterState {
   public int depth = 0;
   public int index = 0;
   public BitWriter writer = new BitWriter();
}
