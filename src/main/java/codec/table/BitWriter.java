/*
 * Pairs a position counter with its own Counters instance, created fresh for each BitWriter.
 */
package codec.table;

final class BitWriter {
   public int position = 0;
   public Counters section = new Counters();
}
