/*
 * Holds the cursor state for one decode call: input bytes are read from bytePos up to byteLimit,
 * output chars are written at charPos, and flush says whether an incomplete tail must be replaced
 * instead of kept.
 */
package codec.decode;

import psd.error.ArgumentException;

public class DecodeBuffer {
    public byte[] bytes;
    public int bytePos;
    public int byteLimit;
    public char[] chars;
    public int charPos;
    public boolean flush;

    public DecodeBuffer(byte[] bytes, int bytePos, int byteCount, char[] chars, int charPos, boolean flush) {
        this.bytes = bytes;
        this.bytePos = bytePos;
        // byteLimit is exclusive; for example, bytePos 4 and byteCount 3 give 7, so bytes 4 to 6
        // are read.
        this.byteLimit = bytePos + byteCount;
        this.chars = chars;
        this.charPos = charPos;
        this.flush = flush;
    }

    public boolean hasAtLeast(int amount) {
        return bytePos <= bytes.length - amount;
    }

    public void putChar(char c) {
        if (charPos >= chars.length) {
            throw new ArgumentException("Insufficient Space", "chars");
        }
        chars[charPos++] = c;
    }

    public boolean hasBytesLeft() {
        return bytePos < bytes.length;
    }
}
