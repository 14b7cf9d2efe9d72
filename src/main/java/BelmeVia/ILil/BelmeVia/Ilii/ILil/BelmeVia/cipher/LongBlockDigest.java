/*
 * Computes a 64-byte digest over 64-bit words, each held as an UnsignedLong, using an eight-word
 * chaining state and an 80-entry message schedule. Input reaches update, which passes single bytes
 * through the 8-byte byteBuffer via updateByte and whole 8-byte chunks straight to loadBlock.
 * loadBlock packs 8 bytes into one big-endian schedule word and runs processBlock once 16 words
 * are queued. digest pads the input, appends the length, runs the final block, writes out the
 * state and then resets it, so the object can take a new message afterward.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher;

import app.array2.UnsignedLong;

/**
 * Digest over 64-bit words (16 words per block, 80 rounds), with every word held as an UnsignedLong.
 */
public class LongBlockDigest
extends DigestEngine {
    private UnsignedLong wordMask;
    private UnsignedLong stateWord0;
    private UnsignedLong stateWord1;
    private UnsignedLong stateWord2;
    private UnsignedLong stateWord3;
    private UnsignedLong stateWord4;
    private UnsignedLong stateWord5;
    private UnsignedLong stateWord6;
    private UnsignedLong stateWord7;
    /**
     * Counts input bytes; incrementBitCount keeps it below 2^61 by carrying the upper bits into
     * lengthLow.
     */
    private UnsignedLong lengthHigh;
    /**
     * Holds the carried upper part of the byte count; digest writes it to schedule word 14.
     */
    private UnsignedLong lengthLow;
    private byte[] byteBuffer;
    /**
     * Bytes currently waiting in byteBuffer, from 0 to 7 between calls.
     */
    private int byteCount;
    private UnsignedLong[] schedule;
    /**
     * Number of schedule words loaded for the current block; loadBlock runs processBlock when it
     * reaches 16.
     */
    private int wordCount;

    public LongBlockDigest() {
        this.wordMask = UnsignedLong.MAX_VALUE;
        this.lengthHigh = new UnsignedLong("0");
        this.lengthLow = new UnsignedLong("0");
        this.byteBuffer = new byte[8];
        this.schedule = new UnsignedLong[80];
        // Every entry starts as a zero word, so the schedule never holds null before loadBlock or
        // processBlock reads it.
        for (int i2 = 0; i2 < 80; ++i2) {
            this.schedule[i2] = new UnsignedLong("0");
        }
        // With false only the chaining words are set, since the constructor has just created the
        // counters and buffers.
        this.setInitialState(false);
    }

    private void processBlock() {
        this.incrementBitCount();
        // Expands words 0..15 into 16..79; each new word mixes rotated and shifted copies of words
        // i-2 and i-15 with words i-7 and i-16, masked back to word width.
        for (int i2 = 16; i2 <= 79; ++i2) {
            this.schedule[i2] = UnsignedLong.and(UnsignedLong.add(UnsignedLong.add(UnsignedLong.xor(UnsignedLong.xor(this.rotateRight(this.schedule[i2 - 2], 19), this.rotateRight(this.schedule[i2 - 2], 61)), UnsignedLong.unsignedShiftRight(this.schedule[i2 - 2], 6)), this.schedule[i2 - 7]), UnsignedLong.add(UnsignedLong.xor(UnsignedLong.xor(this.rotateRight(this.schedule[i2 - 15], 1), this.rotateRight(this.schedule[i2 - 15], 8)), UnsignedLong.unsignedShiftRight(this.schedule[i2 - 15], 7)), this.schedule[i2 - 16])), this.wordMask);
        }
        UnsignedLong l4 = this.stateWord0;
        UnsignedLong l5 = this.stateWord1;
        UnsignedLong l6 = this.stateWord2;
        UnsignedLong l7 = this.stateWord3;
        UnsignedLong l8 = this.stateWord4;
        UnsignedLong l9 = this.stateWord5;
        UnsignedLong l10 = this.stateWord6;
        UnsignedLong l11 = this.stateWord7;
        for (int i3 = 0; i3 <= 79; ++i3) {
            // Temporary from the fifth working word: h plus the rotations of e, plus (e AND f) XOR
            // (NOT e AND g), plus the round constant and schedule word. NOT is formed as XOR with
            // wordMask.
            UnsignedLong l12 = UnsignedLong.and(UnsignedLong.add(UnsignedLong.add(UnsignedLong.add(l11, UnsignedLong.xor(UnsignedLong.xor(this.rotateRight(l8, 14), this.rotateRight(l8, 18)), this.rotateRight(l8, 41))), UnsignedLong.add(UnsignedLong.xor(UnsignedLong.and(l8, l9), UnsignedLong.and(UnsignedLong.xor(l8, this.wordMask), l10)), Sha512Constants.hexRoundConstants[i3])), this.schedule[i3]), this.wordMask);
            // Second temporary from the first working word: rotations of a plus the bitwise
            // majority of a, b and c.
            UnsignedLong l13 = UnsignedLong.and(UnsignedLong.add(UnsignedLong.xor(UnsignedLong.xor(this.rotateRight(l4, 28), this.rotateRight(l4, 34)), this.rotateRight(l4, 39)), UnsignedLong.xor(UnsignedLong.xor(UnsignedLong.and(l4, l5), UnsignedLong.and(l4, l6)), UnsignedLong.and(l5, l6))), this.wordMask);
            l11 = l10;
            l10 = l9;
            l9 = l8;
            // The new fifth word is the old fourth plus the first temporary. The new first word
            // below is the sum of both temporaries.
            l8 = UnsignedLong.and(UnsignedLong.add(l7, l12), this.wordMask);
            l7 = l6;
            l6 = l5;
            l5 = l4;
            l4 = UnsignedLong.and(UnsignedLong.add(l12, l13), this.wordMask);
        }
        this.stateWord0 = UnsignedLong.and(UnsignedLong.add(this.stateWord0, l4), this.wordMask);
        this.stateWord1 = UnsignedLong.and(UnsignedLong.add(this.stateWord1, l5), this.wordMask);
        this.stateWord2 = UnsignedLong.and(UnsignedLong.add(this.stateWord2, l6), this.wordMask);
        this.stateWord3 = UnsignedLong.and(UnsignedLong.add(this.stateWord3, l7), this.wordMask);
        this.stateWord4 = UnsignedLong.and(UnsignedLong.add(this.stateWord4, l8), this.wordMask);
        this.stateWord5 = UnsignedLong.and(UnsignedLong.add(this.stateWord5, l9), this.wordMask);
        this.stateWord6 = UnsignedLong.and(UnsignedLong.add(this.stateWord6, l10), this.wordMask);
        this.stateWord7 = UnsignedLong.and(UnsignedLong.add(this.stateWord7, l11), this.wordMask);
        // Clearing the count and every schedule word makes the next block start empty; digest
        // relies on the zeroed words 0..13 when padding spills into an extra block.
        this.wordCount = 0;
        for (int i4 = 0; i4 != this.schedule.length; ++i4) {
            this.schedule[i4] = new UnsignedLong("0");
        }
    }

    private UnsignedLong rotateRight(UnsignedLong l2, int i2) {
        // Joins the bits shifted out at the bottom back onto the top; for example, x = 1 rotated
        // by 1 gives only the top bit set.
        return UnsignedLong.and(UnsignedLong.or(UnsignedLong.unsignedShiftRight(l2, i2), UnsignedLong.shiftLeft(l2, 64 - i2)), this.wordMask);
    }

    private void updateByte(byte by) {
        int n2;
        byte[] byArray = this.byteBuffer;
        int n3 = this.byteCount;
        this.byteCount = n2 = n3 + 1;
        byArray[n3] = by;
        // A full 8-byte buffer becomes one schedule word, and the count restarts at 0.
        if (n2 == byArray.length) {
            this.loadBlock(byArray, 0);
            this.byteCount = 0;
        }
        // Counts every byte passed through here, including digest's padding bytes, after digest
        // has already read the length.
        this.lengthHigh = UnsignedLong.increment(this.lengthHigh);
    }

    private void setInitialState(boolean bl2) {
        this.stateWord0 = new UnsignedLong("0x6a09e667f3bcc908L");
        this.stateWord1 = new UnsignedLong("0xbb67ae8584caa73bL");
        this.stateWord2 = new UnsignedLong("0x3c6ef372fe94f82bL");
        this.stateWord3 = new UnsignedLong("0xa54ff53a5f1d36f1L");
        this.stateWord4 = new UnsignedLong("0x510e527fade682d1L");
        this.stateWord5 = new UnsignedLong("0x9b05688c2b3e6c1fL");
        this.stateWord6 = new UnsignedLong("0x1f83d9abfb41bd6bL");
        this.stateWord7 = new UnsignedLong("0x5be0cd19137e2179L");
        // True only from reset, which must also clear the length counters, the buffered bytes and
        // the schedule left by earlier input.
        if (bl2) {
            this.lengthHigh = new UnsignedLong("0");
            this.lengthLow = new UnsignedLong("0");
            this.byteCount = 0;
            for (int i2 = 0; i2 < this.byteBuffer.length; ++i2) {
                this.byteBuffer[i2] = 0;
            }
            this.wordCount = 0;
            for (int i3 = 0; i3 != this.schedule.length; ++i3) {
                this.schedule[i3] = new UnsignedLong("0");
            }
        }
    }

    // Carries the bits of the byte counter above 61 bits over into the second counter.
    private void incrementBitCount() {
        // Example: a count of 0x2000000000000005 adds 1 to lengthLow and leaves 5. Keeping the
        // count within 61 bits lets digest shift it left by 3 without losing bits.
        if (UnsignedLong.greaterThan(this.lengthHigh, new UnsignedLong("0x1fffffffffffffffL"))) {
            this.lengthLow = UnsignedLong.add(this.lengthLow, UnsignedLong.unsignedShiftRight(this.lengthHigh, 61));
            this.lengthHigh = UnsignedLong.and(this.lengthHigh, new UnsignedLong("0x1fffffffffffffffL"));
        }
    }

    private void loadBlock(byte[] byArray, int n2) {
        // Big-endian: the byte at n2 becomes the top 8 bits and the byte at n2+7 the lowest.
        this.schedule[this.wordCount++] = UnsignedLong.or(UnsignedLong.or(UnsignedLong.or(UnsignedLong.or(UnsignedLong.or(UnsignedLong.or(UnsignedLong.or(UnsignedLong.and(UnsignedLong.shiftLeft(new UnsignedLong(String.valueOf(byArray[n2 + 0] & 0xFF)), 56), this.wordMask), UnsignedLong.and(UnsignedLong.shiftLeft(new UnsignedLong(String.valueOf(byArray[n2 + 1] & 0xFF)), 48), this.wordMask)), UnsignedLong.and(UnsignedLong.shiftLeft(new UnsignedLong(String.valueOf(byArray[n2 + 2] & 0xFF)), 40), this.wordMask)), UnsignedLong.and(UnsignedLong.shiftLeft(new UnsignedLong(String.valueOf(byArray[n2 + 3] & 0xFF)), 32), this.wordMask)), UnsignedLong.and(UnsignedLong.shiftLeft(new UnsignedLong(String.valueOf(byArray[n2 + 4] & 0xFF)), 24), this.wordMask)), UnsignedLong.and(UnsignedLong.shiftLeft(new UnsignedLong(String.valueOf(byArray[n2 + 5] & 0xFF)), 16), this.wordMask)), UnsignedLong.and(UnsignedLong.shiftLeft(new UnsignedLong(String.valueOf(byArray[n2 + 6] & 0xFF)), 8), this.wordMask)), UnsignedLong.and(new UnsignedLong(String.valueOf(byArray[n2 + 7] & 0xFF)), this.wordMask));
        if (this.wordCount == 16) {
            this.processBlock();
        }
    }

    private static void encodeLong(UnsignedLong l2, byte[] byArray, int n2) {
        // Writes the most significant byte first by shifting the wanted byte down to the lowest
        // position.
        byArray[n2 + 0] = UnsignedLong.unsignedShiftRight(l2, 56).byteValue();
        byArray[n2 + 1] = UnsignedLong.unsignedShiftRight(l2, 48).byteValue();
        byArray[n2 + 2] = UnsignedLong.unsignedShiftRight(l2, 40).byteValue();
        byArray[n2 + 3] = UnsignedLong.unsignedShiftRight(l2, 32).byteValue();
        byArray[n2 + 4] = UnsignedLong.unsignedShiftRight(l2, 24).byteValue();
        byArray[n2 + 5] = UnsignedLong.unsignedShiftRight(l2, 16).byteValue();
        byArray[n2 + 6] = UnsignedLong.unsignedShiftRight(l2, 8).byteValue();
        byArray[n2 + 7] = l2.byteValue();
    }

    @Override
    protected final byte[] computeDigest() {
        this.incrementBitCount();
        // Turns the byte count into a bit count. It is read before padding, so padding bytes are
        // not counted.
        UnsignedLong l2 = UnsignedLong.shiftLeft(this.lengthHigh, 3);
        UnsignedLong l3 = this.lengthLow;
        // Appends a single 0x80 byte, then zero bytes until the 8-byte buffer empties and ends on
        // a word boundary.
        this.updateByte((byte)-128);
        while (this.byteCount != 0) {
            this.updateByte((byte)0);
        }
        // Only 15 can pass, since 16 words are processed at once. If word 14 is taken, that block
        // runs with a zero word 15, and the lengths go into a fresh zeroed block.
        if (this.wordCount > 14) {
            this.processBlock();
        }
        // The upper length part goes in word 14 and the lower bit count in word 15, ahead of the
        // final block.
        this.schedule[14] = l3;
        this.schedule[15] = l2;
        this.processBlock();
        byte[] byArray = new byte[64];
        LongBlockDigest.encodeLong(this.stateWord0, byArray, 0);
        LongBlockDigest.encodeLong(this.stateWord1, byArray, 8);
        LongBlockDigest.encodeLong(this.stateWord2, byArray, 16);
        LongBlockDigest.encodeLong(this.stateWord3, byArray, 24);
        LongBlockDigest.encodeLong(this.stateWord4, byArray, 32);
        LongBlockDigest.encodeLong(this.stateWord5, byArray, 40);
        LongBlockDigest.encodeLong(this.stateWord6, byArray, 48);
        LongBlockDigest.encodeLong(this.stateWord7, byArray, 56);
        // Resetting here means the next bytes start a new message rather than continuing this one.
        this.reset();
        return byArray;
    }

    @Override
    protected final void updateBlock(byte[] byArray, int n2, int n3) {
        int n4 = n3;
        // Tops up a partly filled byteBuffer one byte at a time, so later 8-byte chunks stay
        // aligned to word boundaries; n3 now serves as the read index.
        for (n3 = n2; this.byteCount != 0 && n4 > 0; --n4, ++n3) {
            this.updateByte(byArray[n3]);
        }
        // Direct loading goes on only while more than 8 bytes remain. For example, 20 bytes after
        // alignment give one direct chunk and 12 buffered bytes: one full buffer and 4 left over.
        while (n4 > this.byteBuffer.length) {
            this.loadBlock(byArray, n3);
            n3 += this.byteBuffer.length;
            n4 -= this.byteBuffer.length;
            // loadBlock bypasses updateByte, so the 8 bytes are added to the count here.
            this.lengthHigh = UnsignedLong.add(this.lengthHigh, new UnsignedLong(String.valueOf(this.byteBuffer.length)));
        }
        while (n4 > 0) {
            this.updateByte(byArray[n3]);
            --n4;
            ++n3;
        }
    }

    @Override
    public void reset() {
        // Restores the starting chaining words and clears all counters, buffered bytes and
        // schedule words.
        this.setInitialState(true);
    }
}
