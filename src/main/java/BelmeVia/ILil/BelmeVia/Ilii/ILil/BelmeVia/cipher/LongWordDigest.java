/*
 * Hashes a byte stream into a 48-byte digest, working on 64-bit words held as UnsignedLong values.
 * update feeds bytes either through the eight-byte buffer via putByte or straight into packWord,
 * which turns each eight bytes into one schedule word. The sixteenth word triggers processBlock,
 * which expands the schedule, runs eight working words through 80 rounds and folds them back into
 * the state words. lengthLow and lengthHigh track the input length across calls. finish pads,
 * places the length in schedule words 14 and 15, writes six state words out and resets, so one
 * instance can hash message after message.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher;

import app.array2.UnsignedLong;

// SHA-384 message digest computed with UnsignedLong word arithmetic.
public class LongWordDigest extends DigestEngine {
   private UnsignedLong stateB;
   private UnsignedLong stateE;
   /**
    * Every intermediate result is passed through and with this all-ones mask, keeping values
    * within one 64-bit word.
    */
   private UnsignedLong wordMask = UnsignedLong.MAX_VALUE;
   /**
    * Number of schedule words filled from input in the current block, 0 to 16; packWord increments
    * it and processBlock clears it.
    */
   private int wordCount;
   private UnsignedLong stateD;
   /**
    * Eighty-word message schedule: indexes 0 to 15 hold input words, and processBlock derives 16
    * to 79 from them.
    */
   private UnsignedLong[] schedule;
   private UnsignedLong stateC;
   /**
    * Next free index in buffer; zero means no partial word is pending, which update and finish
    * both test.
    */
   private int bufferPos;
   private UnsignedLong stateF;
   /**
    * Input length kept across update calls; update adds 8 for each word it packs directly, and
    * putByte advances it through findState for each buffered byte.
    */
   private UnsignedLong lengthLow = new UnsignedLong("0");
   /**
    * Receives the bits that adjustLength moves out of lengthLow; finish stores it in schedule word
    * 14.
    */
   private UnsignedLong lengthHigh = new UnsignedLong("0");
   private byte[] buffer = new byte[8];
   private UnsignedLong stateG;
   private UnsignedLong stateA;
   private UnsignedLong stateH;

   /**
    * The schedule is filled with zero words first, because resetState(false) sets only the eight
    * state words, while processBlock reads every schedule entry.
    */
   public LongWordDigest() {
      this.schedule = new UnsignedLong[80];

      for(int i = 0; i < 80; ++i) {
         this.schedule[i] = new UnsignedLong("0");
      }

      this.resetState(false);
   }

   /**
    * The eighth byte hands the buffer to packWord and rewinds bufferPos, so the buffer never holds
    * a complete word between calls.
    */
   private void putByte(byte b) {
      this.buffer[this.bufferPos++] = b;
      if (this.bufferPos == this.buffer.length) {
         this.packWord(this.buffer, 0);
         this.bufferPos = 0;
      }

      this.lengthLow = UnsignedLong.increment(this.lengthLow);
   }

   // Writes the word big-endian into eight bytes.
   private static void writeWord(UnsignedLong key, byte[] out, int string) {
      // string is the starting offset; finish uses offsets 0 through 40 in steps of 8.
      out[string] = UnsignedLong.unsignedShiftRight(key, 56).byteValue();
      out[string + 1] = UnsignedLong.unsignedShiftRight(key, 48).byteValue();
      out[string + 2] = UnsignedLong.unsignedShiftRight(key, 40).byteValue();
      out[string + 3] = UnsignedLong.unsignedShiftRight(key, 32).byteValue();
      out[string + 4] = UnsignedLong.unsignedShiftRight(key, 24).byteValue();
      out[string + 5] = UnsignedLong.unsignedShiftRight(key, 16).byteValue();
      out[string + 6] = UnsignedLong.unsignedShiftRight(key, 8).byteValue();
      out[string + 7] = key.byteValue();
   }

   // Moves the overflow of the byte count into the high length word.
   private void adjustLength() {
      // When enterStyle reports true against a mask whose top three bits are clear, the bits above
      // bit 60 go to lengthHigh and lengthLow keeps its low 61 bits, leaving room for the
      // getEnumValue by 3 in finish.
      if (UnsignedLong.greaterThan(this.lengthLow, new UnsignedLong("0x1fffffffffffffffL"))) {
         this.lengthHigh = UnsignedLong.add(this.lengthHigh, UnsignedLong.unsignedShiftRight(this.lengthLow, 61));
         this.lengthLow = UnsignedLong.and(this.lengthLow, new UnsignedLong("0x1fffffffffffffffL"));
      }
   }

   /**
    * Runs one block over the sixteen words in schedule; it is called from packWord when wordCount
    * reaches 16, and from finish. Length normalisation runs first, so the count never outgrows
    * lengthLow between blocks.
    */
   private void processBlock() {
      UnsignedLong[] ws = this.schedule;
      UnsignedLong[] k = Sha512Constants.hexRoundConstants;
      this.adjustLength();
      // Expand the message schedule.
      for(int t = 16; t <= 79; ++t) {
         UnsignedLong wim15 = ws[t - 15];
         UnsignedLong s0 = UnsignedLong.and(UnsignedLong.xor(UnsignedLong.xor(UnsignedLong.or(UnsignedLong.unsignedShiftRight(wim15, 1), UnsignedLong.and(UnsignedLong.shiftLeft(wim15, 63), this.wordMask)), UnsignedLong.or(UnsignedLong.unsignedShiftRight(wim15, 8), UnsignedLong.and(UnsignedLong.shiftLeft(wim15, 56), this.wordMask))), UnsignedLong.unsignedShiftRight(wim15, 7)), this.wordMask);
         UnsignedLong wim2 = ws[t - 2];
         UnsignedLong s1 = UnsignedLong.and(UnsignedLong.xor(UnsignedLong.xor(UnsignedLong.or(UnsignedLong.unsignedShiftRight(wim2, 19), UnsignedLong.and(UnsignedLong.shiftLeft(wim2, 45), this.wordMask)), UnsignedLong.or(UnsignedLong.unsignedShiftRight(wim2, 61), UnsignedLong.and(UnsignedLong.shiftLeft(wim2, 3), this.wordMask))), UnsignedLong.unsignedShiftRight(wim2, 6)), this.wordMask);
         ws[t] = UnsignedLong.and(UnsignedLong.add(UnsignedLong.add(s1, ws[t - 7]), UnsignedLong.add(s0, ws[t - 16])), this.wordMask);
      }

      // Working copies keep the state words unchanged until all rounds finish, so they can be
      // folded back in afterwards.
      UnsignedLong a = this.stateA;
      UnsignedLong b = this.stateB;
      UnsignedLong c = this.stateC;
      UnsignedLong d = this.stateD;
      UnsignedLong e = this.stateE;
      UnsignedLong f = this.stateF;
      UnsignedLong g = this.stateG;
      UnsignedLong h = this.stateH;

      // Compression rounds.
      for(int t = 0; t <= 79; ++t) {
         // S1 combines three shift pairs of e (14/50, 18/46, 41/23) with h, a term built from e, f
         // and g, round constant k[t] and schedule word t. S0 combines three shift pairs of a
         // (28/36, 34/30, 39/25) with pairwise terms of a, b and c.
         UnsignedLong S1 = UnsignedLong.and(UnsignedLong.add(UnsignedLong.and(UnsignedLong.xor(UnsignedLong.xor(UnsignedLong.or(UnsignedLong.unsignedShiftRight(e, 14), UnsignedLong.and(UnsignedLong.shiftLeft(e, 50), this.wordMask)), UnsignedLong.or(UnsignedLong.unsignedShiftRight(e, 18), UnsignedLong.and(UnsignedLong.shiftLeft(e, 46), this.wordMask))), UnsignedLong.or(UnsignedLong.unsignedShiftRight(e, 41), UnsignedLong.and(UnsignedLong.shiftLeft(e, 23), this.wordMask))), this.wordMask), UnsignedLong.add(UnsignedLong.add(h, UnsignedLong.xor(UnsignedLong.and(UnsignedLong.and(e, this.wordMask), UnsignedLong.and(f, this.wordMask)), UnsignedLong.and(UnsignedLong.xor(e, this.wordMask), g))), UnsignedLong.add(UnsignedLong.and(k[t], this.wordMask), UnsignedLong.and(ws[t], this.wordMask)))), this.wordMask);
         UnsignedLong S0 = UnsignedLong.and(UnsignedLong.add(UnsignedLong.and(UnsignedLong.xor(UnsignedLong.xor(UnsignedLong.or(UnsignedLong.unsignedShiftRight(a, 28), UnsignedLong.and(UnsignedLong.shiftLeft(a, 36), this.wordMask)), UnsignedLong.or(UnsignedLong.unsignedShiftRight(a, 34), UnsignedLong.and(UnsignedLong.shiftLeft(a, 30), this.wordMask))), UnsignedLong.or(UnsignedLong.unsignedShiftRight(a, 39), UnsignedLong.and(UnsignedLong.shiftLeft(a, 25), this.wordMask))), this.wordMask), UnsignedLong.xor(UnsignedLong.xor(UnsignedLong.and(UnsignedLong.and(a, this.wordMask), UnsignedLong.and(b, this.wordMask)), UnsignedLong.and(UnsignedLong.and(a, this.wordMask), UnsignedLong.and(c, this.wordMask))), UnsignedLong.and(UnsignedLong.and(b, this.wordMask), UnsignedLong.and(c, this.wordMask)))), this.wordMask);
         // The words shift down one place per round; only e and a take fresh values, and both are
         // built from S1.
         h = g;
         g = f;
         f = e;
         e = UnsignedLong.and(UnsignedLong.add(UnsignedLong.and(d, this.wordMask), UnsignedLong.and(S1, this.wordMask)), this.wordMask);
         d = c;
         c = b;
         b = a;
         a = UnsignedLong.and(UnsignedLong.add(UnsignedLong.and(S1, this.wordMask), UnsignedLong.and(S0, this.wordMask)), this.wordMask);
      }

      // Each round result is combined through ValueNode with the state word it started from, then
      // masked back to one word.
      this.stateA = UnsignedLong.and(UnsignedLong.add(UnsignedLong.and(a, this.wordMask), UnsignedLong.and(this.stateA, this.wordMask)), this.wordMask);
      this.stateB = UnsignedLong.and(UnsignedLong.add(UnsignedLong.and(b, this.wordMask), UnsignedLong.and(this.stateB, this.wordMask)), this.wordMask);
      this.stateC = UnsignedLong.and(UnsignedLong.add(UnsignedLong.and(c, this.wordMask), UnsignedLong.and(this.stateC, this.wordMask)), this.wordMask);
      this.stateD = UnsignedLong.and(UnsignedLong.add(UnsignedLong.and(d, this.wordMask), UnsignedLong.and(this.stateD, this.wordMask)), this.wordMask);
      this.stateE = UnsignedLong.and(UnsignedLong.add(UnsignedLong.and(e, this.wordMask), UnsignedLong.and(this.stateE, this.wordMask)), this.wordMask);
      this.stateF = UnsignedLong.and(UnsignedLong.add(UnsignedLong.and(f, this.wordMask), UnsignedLong.and(this.stateF, this.wordMask)), this.wordMask);
      this.stateG = UnsignedLong.and(UnsignedLong.add(UnsignedLong.and(g, this.wordMask), UnsignedLong.and(this.stateG, this.wordMask)), this.wordMask);
      this.stateH = UnsignedLong.and(UnsignedLong.add(UnsignedLong.and(h, this.wordMask), UnsignedLong.and(this.stateH, this.wordMask)), this.wordMask);
      // Clearing wordCount and every schedule word matters to finish, because any word it does not
      // write in the last block must be zero.
      this.wordCount = 0;

      for(int i = 0; i != ws.length; ++i) {
         ws[i] = new UnsignedLong("0");
      }

   }

   /**
    * flag is false only from the constructor, where field initializers have already set the
    * length, buffer and schedule; reset passes true to clear all of them as well.
    */
   private void resetState(boolean flag) {
      this.stateA = new UnsignedLong("0xcbbb9d5dc1059ed8L");
      this.stateB = new UnsignedLong("0x629a292a367cd507L");
      this.stateC = new UnsignedLong("0x9159015a3070dd17L");
      this.stateD = new UnsignedLong("0x152fecd8f70e5939L");
      this.stateE = new UnsignedLong("0x67332667ffc00b31L");
      this.stateF = new UnsignedLong("0x8eb44a8768581511L");
      this.stateG = new UnsignedLong("0xdb0c2e0d64f98fa7L");
      this.stateH = new UnsignedLong("0x47b5481dbefa4fa4L");
      if (flag) {
         this.lengthLow = new UnsignedLong("0");
         this.lengthHigh = new UnsignedLong("0");
         this.bufferPos = 0;

         for(int i = 0; i < this.buffer.length; ++i) {
            this.buffer[i] = 0;
         }

         this.wordCount = 0;

         for(int i = 0; i != this.schedule.length; ++i) {
            this.schedule[i] = new UnsignedLong("0");
         }
      }

   }

   // Reads eight bytes big-endian as the next schedule word.
   private void packWord(byte[] b, int off) {
      UnsignedLong[] ws = this.schedule;
      int wordCount = this.wordCount;
      this.wordCount = wordCount + 1;
      // The bytes are combined with the first shifted by 56 down to the last unshifted, and each
      // is masked with 255 so negative bytes bring no sign bits.
      ws[wordCount] = UnsignedLong.or(UnsignedLong.or(UnsignedLong.or(UnsignedLong.and(UnsignedLong.shiftLeft(new UnsignedLong(String.valueOf(b[off] & 255)), 56), this.wordMask), UnsignedLong.and(UnsignedLong.shiftLeft(new UnsignedLong(String.valueOf(b[off + 1] & 255)), 48), this.wordMask)), UnsignedLong.or(UnsignedLong.and(UnsignedLong.shiftLeft(new UnsignedLong(String.valueOf(b[off + 2] & 255)), 40), this.wordMask), UnsignedLong.and(UnsignedLong.shiftLeft(new UnsignedLong(String.valueOf(b[off + 3] & 255)), 32), this.wordMask))), UnsignedLong.or(UnsignedLong.or(UnsignedLong.and(UnsignedLong.shiftLeft(new UnsignedLong(String.valueOf(b[off + 4] & 255)), 24), this.wordMask), UnsignedLong.and(UnsignedLong.shiftLeft(new UnsignedLong(String.valueOf(b[off + 5] & 255)), 16), this.wordMask)), UnsignedLong.or(UnsignedLong.and(UnsignedLong.shiftLeft(new UnsignedLong(String.valueOf(b[off + 6] & 255)), 8), this.wordMask), UnsignedLong.and(new UnsignedLong(String.valueOf(b[off + 7] & 255)), this.wordMask))));
      // The sixteenth word completes a block, and processBlock then resets wordCount to 0.
      if (this.wordCount == 16) {
         this.processBlock();
      }

   }

   @Override
   protected final byte[] computeDigest() {
      // The length is normalised and captured before padding, so the padding bytes that putByte
      // adds are left out of the recorded length.
      this.adjustLength();
      UnsignedLong lowBitLength = UnsignedLong.shiftLeft(this.lengthLow, 3);
      UnsignedLong hiBitLength = this.lengthHigh;
      // A terminator byte goes first, then zeros until the partial word is complete and packed.
      this.putByte((byte)-128);

      while(this.bufferPos != 0) {
         this.putByte((byte)0);
      }

      // Words 14 and 15 must stay free for the length. Example: 112 input bytes fill 14 words, and
      // the terminator word makes 15, so that block runs here and the length goes into a fresh
      // zeroed block. With 120 bytes, the padding word is the sixteenth, packWord runs the block,
      // and wordCount is already 0.
      if (this.wordCount > 14) {
         this.processBlock();
      }

      this.schedule[14] = hiBitLength;
      this.schedule[15] = lowBitLength;
      this.processBlock();
      // Only six of the eight state words are written, 6 × 8 = 48 bytes; reset then restores the
      // initial state for reuse.
      byte[] out = new byte[48];
      writeWord(this.stateA, out, 0);
      writeWord(this.stateB, out, 8);
      writeWord(this.stateC, out, 16);
      writeWord(this.stateD, out, 24);
      writeWord(this.stateE, out, 32);
      writeWord(this.stateF, out, 40);
      this.reset();
      return out;
   }

   @Override
   protected final void updateBlock(byte[] in, int inOff, int len) {
      // Any pending partial word is filled byte by byte first, so the word loop below starts on a
      // word boundary.
      while(this.bufferPos != 0 && len > 0) {
         this.putByte(in[inOff]);
         ++inOff;
         --len;
      }

      // Whole words go straight from the input to packWord. The strict comparison leaves a final
      // exact eight bytes to putByte, which packs them too. Example: 20 bytes with an empty buffer
      // pack two words here and buffer the last 4.
      while(len > this.buffer.length) {
         this.packWord(in, inOff);
         inOff += this.buffer.length;
         len -= this.buffer.length;
         this.lengthLow = UnsignedLong.add(this.lengthLow, new UnsignedLong(String.valueOf(this.buffer.length)));
      }

      // The remaining bytes wait in buffer for the next update or finish.
      while(len > 0) {
         this.putByte(in[inOff]);
         ++inOff;
         --len;
      }

   }

   @Override
   public void reset() {
      this.resetState(true);
   }
}
