/*
 * Holds the cursor state of one encode call: chars are read from charPos up to the exclusive
 * charLimit, and bytes are written at bytePos, which writeByte advances.
 */
package codec.utf;

import psd.error.ArgumentException;

public class EncodeBuffer {
    public char[] chars;
    public byte[] bytes;
    public int charPos;
    public int charLimit;
    public int bytePos;
    public boolean endOfInput;

    public EncodeBuffer(char[] chars, int charIndex, int charCount,
                        byte[] bytes, int byteIndex, boolean endOfInput) {
        this.chars = chars;
        this.bytes = bytes;
        this.charPos = charIndex;
        this.charLimit = charIndex + charCount;
        this.bytePos = byteIndex;
        this.endOfInput = endOfInput;
    }

    public void writeByte(byte b) {
        // A write past the array throws, while bytes already written stay and bytePos keeps its
        // advance.
        if (bytePos >= bytes.length) {
            throw new ArgumentException("Insufficient Space", "bytes");
        }
        bytes[bytePos++] = b;
    }
}
