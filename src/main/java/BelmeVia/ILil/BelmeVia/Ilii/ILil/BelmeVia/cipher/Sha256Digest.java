/*
 * Computes a SHA-256 style digest over bytes streamed in through update, keeping eight 32-bit
 * chaining words in longs. update fills a 64-byte buffer and passes each complete block to
 * processBlock, which expands a message schedule and runs 64 rounds into state. doFinal pads the
 * buffered tail, compresses one or two final blocks and writes state out as 32 bytes. The
 * constructor must allocate the arrays before reset writes into state.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher;

import app.array2.ObjectArray;
import app.array2.PrimitiveArrays;
import app.array2.UnsignedLong;

public class Sha256Digest extends Sha256Algorithm {

    private long[] state;
    private byte[] buffer;
    // Number of bytes fed through processBlock; turned into a bit length when padding.
    private UnsignedLong bitCount;
    private long[] messageSchedule;
    /**
     * Number of bytes waiting in buffer, always 0 to 63 between calls.
     */
    private int bufferedCount;

    public Sha256Digest() {
        state = new long[8];
        buffer = new byte[64];
        messageSchedule = new long[64];
        reset();
    }

    // Compresses one 64-byte block starting at offset into the running state.
    private void processBlock(byte[] in, int offset) {
        long[] k = Sha512Constants.roundConstants;
        long[] w = messageSchedule;
        // Every call counts a full block, including the padding blocks that doFinal compresses.
        bitCount = UnsignedLong.add(bitCount, new UnsignedLong("64"));
        int i = 0;

        // The first 16 schedule words are the block read as big-endian 32-bit words.
        for (; i < 16; i++) {
            int cur = offset + i * 4;
            w[i] = ((in[cur] & 0xFF) << 24)
                    | ((in[cur + 1] & 0xFF) << 16)
                    | ((in[cur + 2] & 0xFF) << 8)
                    | ((in[cur + 3] & 0xFF));
        }

        for (i = 16; i < 64; i++) {
            long a = w[i - 15];
            // Each 32-bit rotation is emulated on a long: (a & 0xFFFFFFFFL) >> 7 | (a << 25 &
            // 0xFFFFFFFFL) rotates the low 32 bits right by 7, and the mask drops bits shifted
            // past bit 31.
            long sigma0 = ((a & 0xFFFFFFFFL) >> 7 | (a << 25 & 0xFFFFFFFFL))
                    ^ ((a & 0xFFFFFFFFL) >> 18 | (a << 14 & 0xFFFFFFFFL))
                    ^ (a & 0xFFFFFFFFL) >> 3;
            a = w[i - 2];
            long sigma1 = ((a & 0xFFFFFFFFL) >> 17 | (a << 15 & 0xFFFFFFFFL))
                    ^ ((a & 0xFFFFFFFFL) >> 19 | (a << 13 & 0xFFFFFFFFL))
                    ^ (a & 0xFFFFFFFFL) >> 10;
            // The sum is not reduced, so w[i] may carry bits above bit 31; every later read masks
            // it, which keeps the result equal to a 32-bit addition.
            w[i] = (sigma1 & 0xFFFFFFFFL)
                    + (w[i - 7] & 0xFFFFFFFFL)
                    + (sigma0 & 0xFFFFFFFFL)
                    + (w[i - 16] & 0xFFFFFFFFL);
        }

        long s0 = state[0];
        long s1 = state[1];
        long s2 = state[2];
        long s3 = state[3];
        long s4 = state[4];
        long s5 = state[5];
        long s6 = state[6];
        long s7 = state[7];

        for (int j = 0; j < 64; j++) {
            long sigma1 = ((s4 & 0xFFFFFFFFL) >> 6 | (s4 << 26 & 0xFFFFFFFFL))
                    ^ ((s4 & 0xFFFFFFFFL) >> 11 | (s4 << 21 & 0xFFFFFFFFL))
                    ^ ((s4 & 0xFFFFFFFFL) >> 25 | (s4 << 7 & 0xFFFFFFFFL));
            long ch = s4 & 0xFFFFFFFFL & (s5 & 0xFFFFFFFFL) ^ (~s4 & 0xFFFFFFFFL & (s6 & 0xFFFFFFFFL));
            long t1 = (s7 & 0xFFFFFFFFL) + (sigma1 & 0xFFFFFFFFL)
                    + (ch & 0xFFFFFFFFL)
                    + (k[j] & 0xFFFFFFFFL)
                    + (w[j] & 0xFFFFFFFFL);
            long sigma0 = ((s0 & 0xFFFFFFFFL) >> 2 | (s0 << 30 & 0xFFFFFFFFL))
                    ^ ((s0 & 0xFFFFFFFFL) >> 13 | (s0 << 19 & 0xFFFFFFFFL))
                    ^ ((s0 & 0xFFFFFFFFL) >> 22 | (s0 << 10 & 0xFFFFFFFFL));
            long maj = (s0 & 0xFFFFFFFFL & (s1 & 0xFFFFFFFFL)
                    ^ (s0 & 0xFFFFFFFFL) & (s2 & 0xFFFFFFFFL)
                    ^ (s1 & 0xFFFFFFFFL) & (s2 & 0xFFFFFFFFL))
                    & 0xFFFFFFFFL;
            long t2 = (sigma0 & 0xFFFFFFFFL) + maj & 0xFFFFFFFFL;
            s7 = s6;
            s6 = s5;
            s5 = s4;
            s4 = (t1 & 0xFFFFFFFFL) + (s3 & 0xFFFFFFFFL) & 0xFFFFFFFFL;
            s3 = s2;
            s2 = s1;
            s1 = s0;
            s0 = (t1 & 0xFFFFFFFFL) + (t2 & 0xFFFFFFFFL);
        }

        // Adds the round output back into the chaining words modulo 2^32.
        state[0] = (state[0] & 0xFFFFFFFFL) + (s0 & 0xFFFFFFFFL) & 0xFFFFFFFFL;
        state[1] = (state[1] & 0xFFFFFFFFL) + (s1 & 0xFFFFFFFFL) & 0xFFFFFFFFL;
        state[2] = (state[2] & 0xFFFFFFFFL) + (s2 & 0xFFFFFFFFL) & 0xFFFFFFFFL;
        state[3] = (state[3] & 0xFFFFFFFFL) + (s3 & 0xFFFFFFFFL) & 0xFFFFFFFFL;
        state[4] = (state[4] & 0xFFFFFFFFL) + (s4 & 0xFFFFFFFFL) & 0xFFFFFFFFL;
        state[5] = (state[5] & 0xFFFFFFFFL) + (s5 & 0xFFFFFFFFL) & 0xFFFFFFFFL;
        state[6] = (state[6] & 0xFFFFFFFFL) + (s6 & 0xFFFFFFFFL) & 0xFFFFFFFFL;
        state[7] = (state[7] & 0xFFFFFFFFL) + (s7 & 0xFFFFFFFFL) & 0xFFFFFFFFL;
    }

    @Override
    protected final byte[] computeDigest() {
        byte[] ret = new byte[32];
        byte[] out = buffer;
        int used = bufferedCount;
        // Because bitCount grows by 64 per block, total is a byte count.
        UnsignedLong total = UnsignedLong.add(bitCount, new UnsignedLong(String.valueOf(used)));
        UnsignedLong n = new UnsignedLong("64");
        Long quotient = Long.valueOf(UnsignedLong.divide(total, n).toString());
        int remainder = Integer.parseInt(UnsignedLong.subtract(total, UnsignedLong.multiply(n, new UnsignedLong(quotient.toString()))).toString());
        // With no earlier blocks and 3 buffered bytes, remainder is 3, padLen 53, length 56, so
        // padding is 64 bytes. With 60 buffered bytes, 56 - 60 is negative, so padLen is 60,
        // length 120 and padding 128 bytes. A remainder of exactly 56 also takes the 120 path.
        int padLen = 56 - remainder > 0 ? 56 - remainder : 120 - remainder;
        int length = used + padLen;
        byte[] padding = new byte[length + 8];

        int i = 0;
        for (; i < used; i++) {
            padding[i] = out[i];
        }

        // Byte.MIN_VALUE is the 0x80 marker byte that sits directly after the data.
        padding[i++] = Byte.MIN_VALUE;

        while (i < length) {
            padding[i++] = 0;
        }

        // Message length in bits, written big-endian after the padding.
        UnsignedLong totalactual = UnsignedLong.shiftLeft(total, 3);
        padding[length++] = UnsignedLong.unsignedShiftRight(totalactual, 56).byteValue();
        padding[length++] = UnsignedLong.unsignedShiftRight(totalactual, 48).byteValue();
        padding[length++] = UnsignedLong.unsignedShiftRight(totalactual, 40).byteValue();
        padding[length++] = UnsignedLong.unsignedShiftRight(totalactual, 32).byteValue();
        padding[length++] = UnsignedLong.unsignedShiftRight(totalactual, 24).byteValue();
        padding[length++] = UnsignedLong.unsignedShiftRight(totalactual, 16).byteValue();
        padding[length++] = UnsignedLong.unsignedShiftRight(totalactual, 8).byteValue();
        padding[length++] = totalactual.byteValue();

        processBlock(padding, 0);

        // The padded message is always 64 or 128 bytes, so at most one extra block follows.
        if (padding.length == 128) {
            processBlock(padding, 64);
        }

        for (int index = 0; index < 8; index++) {
            for (int shift = 0; shift < 4; shift++) {
                // Each state word is written big-endian: shift 0 takes bits 24-31 and shift 3
                // takes bits 0-7, filling bytes index*4 through index*4+3.
                ret[(index << 2) + shift] = (byte) ((state[index] & 0xFFFFFFFFL) >> 24 - (shift << 3));
            }
        }

        hashState = 0;
        return ret;
    }

    @Override
    protected final void updateBlock(byte[] input, int offset, int length) {
        hashState = 1;

        // A partial block is topped up first; input too short to fill it is only appended.
        if (bufferedCount != 0) {
            if (length < 64 - bufferedCount) {
                PrimitiveArrays.copy(ObjectArray.wrapVector(input), offset, ObjectArray.wrapVector(buffer), bufferedCount, length);
                bufferedCount += length;
                return;
            } else {
                // With 10 bytes buffered and 100 supplied, 54 complete and compress the buffered
                // block, and the remaining 46 continue below.
                int leftover = 64 - bufferedCount;
                PrimitiveArrays.copy(ObjectArray.wrapVector(input), offset, ObjectArray.wrapVector(buffer), bufferedCount, leftover);
                processBlock(buffer, 0);
                bufferedCount = 0;
                offset += leftover;
                length -= leftover;
            }
        }

        // This holds the trailing byte count past the last full block, 46 in the example above.
        int blockCount = length % 64;

        // Whole blocks are compressed straight from input without copying.
        for (int pos = 0; pos < length - blockCount; pos += 64) {
            processBlock(input, offset + pos);
        }

        if (blockCount != 0) {
            // The buffer is empty here, so the tail goes to its start.
            PrimitiveArrays.copy(ObjectArray.wrapVector(input), length - blockCount + offset, ObjectArray.wrapVector(buffer), 0, blockCount);
            bufferedCount = blockCount;
        }
    }

    @Override
    public void reset() {
        // This clears the counters and loads the eight starting chaining words. Stale buffer bytes
        // need no clearing, because bufferedCount ignores them.
        bitCount = new UnsignedLong("0");
        bufferedCount = 0;
        state[0] = 1779033703L;
        state[1] = 3144134277L;
        state[2] = 1013904242L;
        state[3] = 2773480762L;
        state[4] = 1359893119L;
        state[5] = 2600822924L;
        state[6] = 528734635L;
        state[7] = 1541459225L;
    }
}
