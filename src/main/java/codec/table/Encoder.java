/*
 * Mutable encoder state: code, length and symbol int arrays plus a FrameState array, together with
 * a done flag and many int counters starting at zero.
 */
package codec.table;

final class Encoder {
   /**
    * None of the arrays is allocated here, so a caller must assign each one before indexing it.
    */
   public int[] codes;
   public int[] lengths;
   public int[] symbols;
   public FrameState[] frames;
   public boolean done = false;
   public int bitPos = 0;
   public int bitCount = 0;
   public int wordCount = 0;
   public int literalCount = 0;
   public int alphabetSize = 0;
   public int maxLength = 0;
   public int minLength = 0;
   public int tableBits = 0;
   public int checksum = 0;
   public int window = 0;
   public int windowBits = 0;
   public int literals = 0;
   public int commands = 0;
   public int distances = 0;
   public int insertLength = 0;
   public int copyLength = 0;
   public int blockType = 0;
}
