/*
 * Mutable record holding an Encoder array, null until assigned, and twelve int counters for
 * literal, command, block, window and copy positions, all starting at zero.
 */
package codec.table;

final class BlockData {
   public Encoder[] encoders;
   public int numLiterals = 0;
   public int numCommands = 0;
   public int numDistances = 0;
   public int lit = 0;
   public int cmd = 0;
   public int numBlocks = 0;
   public int bits = 0;
   public int window = 0;
   public int pos = 0;
   public int len = 0;
   public int copy = 0;
   public int total = 0;
}
