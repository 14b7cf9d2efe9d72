/*
 * Encodes chars as UTF-7. Chars in the direct set are written as single bytes, and '+' outside a
 * shifted run becomes '+-'. Every other char is packed at 16 bits per char into 6-bit groups,
 * which are written from a 64-entry table between a '+' start and a '-' end. bitBuffer and
 * bitCount last across encode calls. bitCount -1 means outside a run, and 0 or more means inside
 * one with that many bits pending. A run is closed only by a direct char or by a flushing call.
 */
package encoding;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.encoding.CodingErrorAction2;

public class Utf7Encoder extends CharEncoder {

    private boolean optionalDirect;

    private byte[] base64Alphabet;

    private boolean[] directChars;

    /**
     * writeStart sets bitCount to 0 and writeEnd sets it back to -1.
     */
    public int bitBuffer;
    public int bitCount;

    public Utf7Encoder(boolean allowOptionalDirect, CodingErrorAction2 context) {
        super(context);
        bitBuffer = 0;
        bitCount = -1;
        optionalDirect = allowOptionalDirect;

        base64Alphabet =
            new byte [] {
                0x41, 0x42, 0x43, 0x44, 0x45, 0x46, 0x47, 0x48,
                0x49, 0x4a, 0x4b, 0x4c, 0x4d, 0x4e, 0x4f, 0x50,
                0x51, 0x52, 0x53, 0x54, 0x55, 0x56, 0x57, 0x58,
                0x59, 0x5a, 0x61, 0x62, 0x63, 0x64, 0x65, 0x66,
                0x67, 0x68, 0x69, 0x6a, 0x6b, 0x6c, 0x6d, 0x6e,
                0x6f, 0x70, 0x71, 0x72, 0x73, 0x74, 0x75, 0x76,
                0x77, 0x78, 0x79, 0x7a, 0x30, 0x31, 0x32, 0x33,
                0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x2b, 0x2f,
            };

        // Flags for chars 0 to 127 that are written as themselves; the two strings hold exactly 75
        // and 20 chars, matching the loop bounds.
        directChars = new boolean [128];
        String allChars;
        int four;
        allChars = "\t\n\r '(),-./0123456789:?ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        allChars += "abcdefghijklmnopqrstuvwxyz";
        for (four = 0; four < 75; ++four) {
            directChars[(int)(allChars.charAt(four))] = true;
        }
        // The optional set is added only when the constructor is asked for it.
        if (optionalDirect) {
            allChars = "!\"#$%&*;<=>@[]^_`{|}";
            for (four = 0; four < 20; ++four) {
                directChars[(int)(allChars.charAt(four))] = true;
            }
        }
    }

    private void flushBits(EncoderBuffer buffer) {
        // Fewer than six leftover bits are padded with zeros on the right, e.g. 4 pending bits
        // 1011 shift left by 2 to index 101100; a '-' always follows to end the run.
        if (bitCount > 0) {
            buffer.putByte(base64Alphabet[
                (bitBuffer << (6 - bitCount)) & 0x3F]);
            bitCount = 0;
        }
        writeEnd(buffer);
    }

    private void writeStart(EncoderBuffer buffer) {
        buffer.putByte((byte)'+');
        bitCount = 0;
    }

    private void writeEnd(EncoderBuffer buffer) {
        buffer.putByte((byte)'-');
        bitCount = -1;
    }

    @Override
    public int getByteCount(char[] chars, int index, int count, boolean flush) {
        // Get the worst case byte estimate and create a byte buffer.
        byte[] buffer = new byte[getMaxByteCount(count)];

        // Encode into the byte buffer and return the actual byte count, keeping the run state.
        int savedBuffer = bitBuffer;
        int savedCount = bitCount;
        try {
            return encode(chars, index, count, buffer, 0, flush);
        } finally {
            bitBuffer = savedBuffer;
            bitCount = savedCount;
        }
    }

    @Override
    public int getMaxByteCount(int charCount)
    {
        if(charCount < 0)
            throw new ArgumentOutOfRangeException
                ("charCount", "Non-negative number required.");
        // e.g. 4 chars give 14.
        return charCount * 3 + 2;
    }

    @Override
    protected final void flushBuffer(EncoderBuffer buffer)
    {
        // A run left open by non-flushing input stays open for the next call, with its pending
        // bits kept in bitBuffer.
        if(bitCount >= 0 && (buffer.flush)) {
            flushBits(buffer);
            bitBuffer = 0;
        }
    }

    @Override
    protected final void encodeNext(EncoderBuffer buffer)
    {
        // Extract the next input character.
        char ch = buffer.chars[(buffer.charPos)++];

        // Handle common direct characters next.
        if(ch < (char)0x80 && directChars[(int)ch]) {
            // Flush pending bits before the direct character.
            if(bitCount >= 0) {
                flushBits(buffer);
            }

            // Output the direct character.
            buffer.putByte((byte)ch);

            // Finished.
            return;
        }

        // Check for a "+" outside a Base64 sequence.
        if(bitCount < 0 && ch == '+') {
            // "+" is written as "+-".
            writeStart(buffer);
            writeEnd(buffer);

            // The "+" has been consumed.
            return;
        }

        // Start a new Base64 sequence if necessary.
        if(bitCount < 0) {
            writeStart(buffer);
        }

        // Combine the character value with the bit buffer.
        bitBuffer = (bitBuffer << 16) | (int)ch;
        bitCount += 16;

        // Emit more characters while there are enough bits to do so.
        while(bitCount >= 6) {
            // Trace: the first char brings bitCount to 16, writing two groups and leaving 4; the
            // second brings it to 20, writing three and leaving 2; the third brings it to 18,
            // writing three and leaving 0, so three chars fill exactly eight table bytes.
            bitCount -= 6;
            // Takes the oldest six pending bits, which sit just above the bitCount low bits still
            // waiting.
            buffer.putByte(base64Alphabet[(bitBuffer >> bitCount) & 0x3F]);
        }
    }

}
