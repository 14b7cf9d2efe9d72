/*
 * Reads a byte stream one bit at a time, most significant bit first. It builds unsigned values
 * from runs of bits, or decodes prefix codes through a DecodeEntry table and then applies the
 * extra bits that follow each code. A new byte is loaded only when the previous one is used up,
 * and reset() drops whatever is left of the current byte.
 */
package app.codec.prefix;

import app.arrays.SystemException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;

final class BitReader {

    /**
     * The value -1 means no byte is loaded; 7 down to 0 is the position of the next bit in
     * bitBuffer.
     */
    private int bitsLeft = -1;
    private long bitBuffer;
    private AsyncStream source;

    BitReader(AsyncStream stream) {
        this.source = stream;
    }


    private long readBit() {
        if (this.bitsLeft == -1) {
            this.bitsLeft = 7;
            bitBuffer = source.readByte();
            // Any value outside 0..255, such as -1, masks to more than 0xFF, so decoding stops
            // here instead of using it as bits.
            if ((this.bitBuffer & 0xFFFFFFFFL) > 0xFF) {
                throw new SystemException("Out of stream");
            }
        }
        // The post-decrement walks from bit 7 down to bit 0; after bit 0 bitsLeft is -1 again, so
        // the next call loads a fresh byte.
        return ((bitBuffer & 0xFFFFFFFFL) >> bitsLeft--) & 1;
    }

    public final long readBits(int count) {
        long result = 0;
        for (int i = 0; i < count; i++) {
            // Only the last 32 bits read are kept, because each step masks the shifted result to
            // 32 bits.
            result = (0xFFFFFFFFL & (result << 1)) |
                    (0xFFFFFFFFL & readBit());
        }
        return result;
    }

    public final boolean decodeValue(DecodeEntry decodeItem, int[] result) {
        DecodeEntry.DecodeResult decodeResult = null;
        int keyLength = 0;
        long key = 0;
        int value;
        do {
            key = (0xFFFFFFFFL & (key << 1)) |
                    (0xFFFFFFFFL & readBit());
            ++keyLength;
            // A bit is appended on each pass until lookup accepts the key at its current length;
            // if no code matches, the loop keeps reading until the stream ends.
            decodeResult = decodeItem.lookup(keyLength, key);
        }
        while (decodeResult == null);

        // kind 2: out of band
        if (decodeResult.getKind() == 2) {
            result[0] = -1;
            return false;
        }

        // Example: a value of 10 with getBits() of 2 and extra bits 11 gives 7 for kind 1 and 13
        // otherwise.
        long preValue = 0;
        for (value = 0; value < decodeResult.getBits(); ++value) {

            preValue = (0xFFFFFFFFL & (preValue << 1)) |
                    (0xFFFFFFFFL & readBit());
        }
        result[0] = decodeResult.getValue();
        // kind 1: the read bits are subtracted
        if (decodeResult.getKind() == 1) {
            result[0] -= (int) preValue;
        } else {
            result[0] += ((int) preValue);
        }
        return true;
    }

    final void reset() {
        // The next read starts at a new byte boundary.
        bitsLeft = -1;
    }
}
