/*
 * Seven int counters for width, height, depth, count, channels, size and index, all zero
 * initially.
 */
package codec.table;

final class Counters {
   public int width = 0;
   public int height = 0;
   public int depth = 0;
   public int count = 0;
   public int channelCount = 0;
   public int size = 0;
   public int index = 0;
}
