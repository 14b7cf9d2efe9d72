/*
 * Decodes a '+'-introduced base64 scheme: printable ASCII passes through, and inside a run each
 * alphabet byte adds 6 bits to accumulator, with a char emitted for every 16 bits collected.
 * accumulator, bitCount and sawPlus carry a run across calls, and reset puts the decoder back
 * outside a run.
 */
package codec.decode;

import app.encoding.EncoderFallback;

public class Base64Decoder extends BaseDecoder {
    private int accumulator;
    /**
     * -1 means outside a run; otherwise it counts the bits in accumulator not yet emitted.
     */
    private int bitCount;
    private boolean sawPlus;

    private byte[] alphabet;
    private byte[] reverseAlphabet;

    public Base64Decoder(EncoderFallback charset) {
        super(charset);
        accumulator = 0;
        bitCount = -1;
        sawPlus = false;
        alphabet = new byte[64];

        for (int i = 0; i != 64; i++) {
            alphabet[i] = (byte) "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(i);
        }

        reverseAlphabet = new byte[128];

        for (int i = 0; i != 128; i++) {
            // -1 marks bytes outside the alphabet; decodeUnit indexes this only with values below
            // 128.
            reverseAlphabet[i] = -1;
        }

        for (int i = 0; i < 64; i++) {
            reverseAlphabet[alphabet[i]] = (byte) i;
        }
    }

    private static void emitChar(DecodeBuffer buffer, int charCode) {
        if (charCode >= 0) {
            buffer.putChar((char) charCode);
        }
    }

    @Override
    public int maxCharCount(int byteCount) {
        if (byteCount == 0)
            return 1;
        else return byteCount;
    }

    // '+' opens a base64 run, any other byte ends it; "+-" gives a literal '+'.
    @Override
    protected final void decodeUnit(DecodeBuffer buffer) {
        byte current = buffer.bytes[buffer.bytePos++];
        if (bitCount >= 0) {
            // A non-alphabet byte closes the run; '-' (45) ends it silently, and other bytes go to
            // the fallback instead of being output.
            if ((current & 255) >= 128 || reverseAlphabet[current & 255] < 0) {
                bitCount = -1;
                if (current != 45)
                    appendReplacement(buffer, new byte[]{current});
                else if (sawPlus)
                    emitChar(buffer, 43);
            }
            else {
                sawPlus = false;
                accumulator = accumulator << 6 | reverseAlphabet[current];
                bitCount += 6;
                // For example, after '+', "AEE" gives 0, 4, 4, so accumulator is 260 with bitCount
                // 18; 260 >> 2 = 65 emits 'A', and 2 bits wait for the next byte.
                if (bitCount >= 16) {
                    emitChar(buffer, accumulator >> (bitCount - 16) & '\uffff');
                    bitCount -= 16;
                }
            }
        }
        else if (current == 43) {
            // Outside a run, '+' starts one with bitCount 0, bytes 0 to 126 are copied as chars,
            // and 127 or anything at or above 128 goes to the fallback.
            bitCount = 0;
            sawPlus = true;
        }
        else if ((current & 255) < 127)
            buffer.putChar((char) current);
        else appendReplacement(buffer, new byte[]{current});
    }

    @Override
    public void reset() {
        super.reset();
        accumulator = 0;
        bitCount = -1;
        sawPlus = false;
    }
}
