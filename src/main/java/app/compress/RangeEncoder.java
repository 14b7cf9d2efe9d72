/*
 * Binary arithmetic coder that narrows an integer interval, held as low and range, for each bit
 * according to an 8-bit probability, and emits finished bytes into a growable buffer. encodeBit
 * and encodeDirectBit do the narrowing and renormalize through the SHIFTS and NEW_RANGE tables,
 * and shiftLow moves a byte out of low whenever bitPos turns positive. The state, rep, bit-tree,
 * length, distance and probability-table encoders are fixed sequences of these two bit calls.
 * flush must run before toByteArray, because pending bits and deferred bytes reach the buffer only
 * then.
 */
package app.compress;

import css.values.Contracts;
import java.util.Arrays;

/**
 * <p>
 * Binary range encoder class
 * </p>
 */
public class RangeEncoder {

    /**
     * An array that is used to write encoded data.
     */
    private byte[] buffer = new byte[1024];

    /**
     * current range.
     */
    private int range;

    /**
     * low encoded range.
     */
    private int low;

    /**
     * number of deferred 0xFF bytes.
     */
    private int cacheSize;

    /**
     * number of pending bits in low, offset by -8.
     */
    private int bitPos;

    /**
     * position in the buffer.
     */
    private long position;

    /**
     * Constructor
     */
    RangeEncoder() {
        this.low = 0;
        // The starting range is 254, and a bitPos of -8 means no bits are pending, which is the
        // only state in which writeAll appends raw bytes.
        this.range = 254;
        this.cacheSize = 0;
        this.bitPos = -8;
        this.position = 0;
    }

    /**
     * Writes a new byte.
     *
     * @param data a byte to write.
     */
    private void writeByte(byte data) {
        if (this.position >= this.buffer.length)
            this.buffer = Arrays.copyOf(this.buffer, this.buffer.length + 1024);
        this.buffer[(int) this.position++] = data;
    }

    /**
     * Flush the low data into bytes
     */
    private void shiftLow() {
        // set up the next bits and byte to write. Bit 8 of nextBits is the
        // carry that has to be propagated to the bytes already written.
        int nextBits = this.low >> (this.bitPos + 8);

        // ensure that nbBits >= 0
        Contracts.Logger2.check(this.bitPos >= 0, "nbBits >= 0");

        // set the next low data
        this.low -= nextBits << (this.bitPos + 8);
        this.bitPos -= 8;

        // A 0xFF byte may still receive a carry, so it is deferred
        if ((nextBits & 0xFF) != 0xFF) {
            // the value to propagate has a carry set. Propagate the carry to
            // the last byte already written to the buffer.
            int nextBit = nextBits & 0x100;
            // The increment lands on the byte before any deferred 0xFF run, because those bytes
            // are only counted in cacheSize and are not yet in the buffer; it is applied only once
            // at least one byte exists.
            if (nextBit != 0 && this.position > 0) {
                this.buffer[(int) (this.position - 1)]++;
            }

            // write out the deferred bytes, adjusted by the carry
            if (this.cacheSize > 0) {
                // With a carry, each deferred 0xFF wraps to 0x00, and without one it is written as
                // 0xFF; a carry over two deferred bytes writes 00 00 before the new byte.
                int data = nextBit == 0 ? 0xFF : 0x00;

                while (this.cacheSize > 0) {
                    this.writeByte((byte) data);
                    this.cacheSize--;
                }
            }

            // write one byte to the buffer without encoding
            this.writeByte((byte) nextBits);
        } else {
            // don't know the value of the last byte written yet so don't write
            // it. Keep track of the number of bytes that need to be written.
            this.cacheSize++;
        }
    }

    /**
     * Encode the given state value as two bits.
     *
     * @param g_literalState state value to encode
     */
    final void encodeState(int g_literalState) {
        // Maps the state to two bits, with the second bit's probability chosen by the first: 1
        // gives 1,1; 3 gives 1,0; 2 gives 0,1; 0 gives 0,0.
        if (this.encodeBit(g_literalState == 1 || g_literalState == 3, 0x9C)) {
            this.encodeBit(g_literalState == 1, 0x80);
        } else {
            this.encodeBit(g_literalState == 2, 0xA3);
        }
    }

    /**
     * Flush the remaining pending bits.
     */
    final void flush() {
        // Pads with 9 - bitPos zero bits to push the pending bits out, for example 17 zero bits
        // when bitPos is -8, then forces one more shiftLow at bitPos 0 to emit the last byte.
        this.encodeDirect(0, 9 - this.bitPos);
        this.bitPos = 0;
        this.shiftLow();
    }

    /**
     * Encode a value as two bits with the given probabilities.
     *
     * @param g_dictionarySize   value to encode.
     * @param g_posStates_encode probabilities of the bits.
     */
    final void encodeRep(int g_dictionarySize, byte[] g_posStates_encode) {
        // The first bit tells whether the value is at least 2 and selects probability entry 1 or 2
        // for the low bit; value 3 codes 1 then 1, using entries 0 and 2.
        int index = this.encodeBit(g_dictionarySize >= 2, g_posStates_encode[0] & 0xFF) ? 2 : 1;
        this.encodeBit((g_dictionarySize & 0x1) != 0, g_posStates_encode[index] & 0xFF);
    }

    /**
     * The position of the current data.
     *
     * @return details the position of the current data.
     */
    final long getPosition() {
        return this.position;
    }

    /**
     * Encode the probabilities that differ from the defaults.
     *
     * @param mbX_encode object holding the probabilities
     */
    final void encodeProbabilities(MacroblockInfo mbX_encode) {
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 8; j++)
                for (int k = 0; k < 3; k++)
                    for (int l = 0; l < 0xB; l++) {
                        // Each of the 4×8×3×11 entries costs one flag bit, coded with BIT_PROBS,
                        // telling whether it differs from DEFAULT_PROBS; only the differing
                        // entries are followed by their 8 raw bits.
                        int probability = mbX_encode.getProbabilities()[i][j][k][l] & 0xFF;
                        boolean bit = probability != (CodePageEncoding.DEFAULT_PROBS[i][j][k][l] & 0xFF);
                        boolean bit2 = encodeBit(bit, CodePageEncoding.BIT_PROBS[i][j][k][l] & 0xFF);
                        if (bit2)
                            this.encodeDirect(probability, 8);
                    }

        if (this.encodeDirectBit(mbX_encode.hasDelta()))
            this.encodeDirect(mbX_encode.getDelta() & 0xFF, 8);
    }

    /**
     * Encode the nbBits bits from the data.
     *
     * @param data   data to be encoded.
     * @param nbBits number of bits into be encoded.
     */
    final void encodeDirect(int data, int nbBits) {
        Contracts.Logger2.check(nbBits > 0 && nbBits < 32, "nbBits > 0 && nbBits < 32");
        // Bits go out most significant first, so data 5 with nbBits 3 emits 1, 0, 1.
        for (int i = 1 << nbBits - 1; i != 0; i >>= 1)
            this.encodeDirectBit((data & i) != 0);
    }

    /**
     * Encode a value as a bit tree.
     *
     * @param n_encode   value to be encoded.
     * @param bitStart_encode probabilities of the tree nodes.
     * @return details the encoded value.
     */
    final int encodeBitTree(int n_encode, byte[] bitStart_encode) {
        // encode the bits working down from the top
        if (this.encodeBit(n_encode != 0, bitStart_encode[0] & 0xFF)
                && this.encodeBit(n_encode != 1, bitStart_encode[1] & 0xFF)
                && this.encodeBit(n_encode != 2, bitStart_encode[2] & 0xFF)) {

            boolean condition;
            byte prob;
            // After the first three bits, the values split into 3..5 and 6 or more; tracing 4
            // gives 1,1,1,0,1 and then a final 0 coded with entry 5.
            if (!this.encodeBit(n_encode >= 6, bitStart_encode[3] & 0xFF)) {
                if (!this.encodeBit(n_encode != 3, bitStart_encode[4] & 0xFF))
                    return n_encode;
                condition = n_encode != 4;
                prob = bitStart_encode[5];
            } else {
                if (!this.encodeBit(n_encode != 6, bitStart_encode[6] & 0xFF)
                        || !this.encodeBit(n_encode != 7, bitStart_encode[7] & 0xFF))
                    return n_encode;
                condition = n_encode != 8;
                prob = bitStart_encode[8];
            }
            this.encodeBit(condition, prob & 0xFF);
        }

        return n_encode;
    }

    /**
     * Encode a bit with the prob probability.
     *
     * @param codeBit the bit(value) code for encode.
     * @param prob    the probability of the value.
     * @return details return the current value.
     */
    final boolean encodeBit(boolean codeBit, int prob) {
        // split the current range into two subranges based on the 8 bit probability.
        int bnd = (prob * this.range) >> 8;
        // Example: range 254 and prob 128 give bnd 127. A set bit adds 128 to low and leaves range
        // 126, which triggers normalization, while a clear bit leaves 127 and does not.
        if (codeBit) {
            // a set bit chooses the upper subrange
            this.low += bnd + 1;
            this.range -= bnd + 1;
        } else {
            // a clear bit chooses the lower subrange
            this.range = bnd;
        }

        // Normalize if the range became too small
        if (this.range < 0x7F) {
            // shift the next bits to the buffer
            int shifts = CodePageEncoding.SHIFTS[this.range] & 0xFF;
            this.range = CodePageEncoding.NEW_RANGE[this.range] & 0xFF;
            this.low <<= shifts;
            this.bitPos += shifts;

            if (this.bitPos > 0)
                shiftLow();
        }

        return codeBit;
    }

    /**
     * Copy the written data to a byte array.
     *
     * @return details byte array.
     */
    final byte[] toByteArray() {
        // Only bytes already in the buffer are copied; deferred 0xFF bytes and bits still held in
        // low are left out unless flush ran first.
        byte[] result = new byte[(int) this.position];
        System.arraycopy(this.buffer, 0, result, 0, (int) this.position);
        return result;
    }

    /**
     * Encode and write the value of n
     *
     * @param n_encode value to encode.
     */
    final void encodeLength(int n_encode) {
        // Each bit uses its own fixed probability: 0 codes a single 0, 2 codes 1,0 and 3 codes
        // 1,1,0.
        if (this.encodeBit(n_encode != 0, 142)
                && this.encodeBit(n_encode != 2, 114)) {

            this.encodeBit(n_encode != 3, 183);
        }
    }

    /**
     * Encode a bit with fixed probability. Used to encode a bit
     * with 0.5 probability
     *
     * @param codeBit the bit(value) code for encode.
     * @return details return the current value.
     */
    final boolean encodeDirectBit(boolean codeBit) {
        // split the range in half
        int half = this.range >> 1;

        // A set bit takes the upper part; with range 200, half becomes 101, low grows by 101 and
        // range drops to 99, which then normalizes.
        if (codeBit) {
            half++;
            this.low += half;
            this.range -= half;
        } else {
            this.range = half;
        }

        // normalize by one bit if needed
        if (this.range < 0x7F) {
            this.range = CodePageEncoding.NEW_RANGE[this.range] & 0xFF;
            this.low <<= 1;
            this.bitPos++;

            if (this.bitPos > 0)
                this.shiftLow();
        }

        return codeBit;
    }

    /**
     * size of the stream in bits.
     *
     * @return details the size of the stream.
     */
    final long getSize() {
        // Counts committed and deferred bytes plus pending bits: position 10, cacheSize 1 and
        // bitPos -3 give 88 + 8 - 3 = 93.
        return ((this.position + this.cacheSize) << 3) + 8 + this.bitPos;
    }

    /**
     * write all bytes in data byte array
     *
     * @param data data byte array to encode
     */
    final void writeAll(byte[] data) {
        Contracts.Logger2.check(data != null, "data != null");

        // only write while no bits are pending
        if (this.bitPos != -8)
            return;

        for (byte datum : data)
            this.writeByte(datum);
    }

    /**
     * Encode the signed value of result into nbBits + 1 bits.
     *
     * @param result value to encode.
     * @param nbBits number of bits.
     */
    final void encodeDistance(int result, int nbBits) {
        // A fair bit marks a nonzero value, and only then is a sign-magnitude value sent, with the
        // magnitude shifted left and the sign in bit 0, so -3 with nbBits 4 becomes 7 in 5 bits,
        // 00111.
        if (!this.encodeDirectBit(result != 0))
            return;

        int rval = result < 0
                ? -result << 1 | 1
                : result << 1;

        this.encodeDirect(rval, nbBits + 1);
    }
}
