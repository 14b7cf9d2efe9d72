/*
 * A mutable cursor for one encode call: input chars run from charPos up to the exclusive
 * charLimit, output goes from bytePos, and flush tells encoders whether the input ends here.
 */
package encoding;

import app.arrays.OutOfRangeException;

public class EncoderBuffer {

    public char[] chars;

    public byte[] bytes;

    public int charPos, charLimit;

    public int bytePos;

    public boolean flush;

    public EncoderBuffer(char[] inputChars, int inputIndex,
                         int inputCount, byte[] outputBytes,
                         int outputIndex, boolean flush) {
        this.chars = inputChars;
        this.bytes = outputBytes;
        this.charPos = inputIndex;
        // Exclusive end, e.g. index 2 and count 3 give limit 5.
        this.charLimit = inputIndex + inputCount;
        this.bytePos = outputIndex;
        this.flush = flush;
    }

    public void putByte(byte b) {
        // Checked against the whole array length, not against a limit given by the caller.
        if (bytePos >= bytes.length) {
            throw new OutOfRangeException("Insufficient Space", "bytes");
        }
        bytes[bytePos++] = b;
    }

}
