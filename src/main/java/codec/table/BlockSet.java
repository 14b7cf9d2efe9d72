/*
 * Mutable record of a BlockData array, null until assigned, with literal, command and distance
 * counts and window and copy positions, all zero initially.
 */
package codec.table;

final class BlockSet {
   public BlockData[] blocks;
   public int numLiterals = 0;
   public int numCommands = 0;
   public int numDistances = 0;
   public int litCount = 0;
   public int cmdCount = 0;
   public int distCount = 0;
   public int bitsUsed = 0;
   public int windowPos = 0;
   public int copyPos = 0;
   public int copyLen = 0;
   public int totalLen = 0;
}
