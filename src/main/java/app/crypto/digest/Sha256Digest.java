/*
 * Computes a SHA-256 digest incrementally. hashCore feeds bytes in, holding partial 64-byte blocks
 * in block and compressing full ones with processBlock. hashFinal pads the tail, appends the bit
 * length and writes a 32-byte big-endian digest. State and schedule words live in longs that may
 * carry bits above 32, and every read masks them back to 32 bits. byteCount counts only compressed
 * bytes, so the message length is byteCount plus bufferLength; reset restores the starting state
 * and is run by the constructor.
 */
package app.crypto.digest;

import app.arrays.BufferHelper;
import app.arrays.SystemArray;
import app.arrays.UnsignedLong;

public class Sha256Digest extends Sha256Base {
    private long[] hashValues = new long[8];
    /**
     * Bytes waiting in block for a full 64; this is always below 64 after hashCore returns.
     */
    private int bufferLength;
    private byte[] block = new byte[64];
    private UnsignedLong byteCount;
    /**
     * Message schedule, reused for every block.
     */
    private long[] schedule = new long[64];

    public Sha256Digest() {
        reset();
    }

    // Compresses the 64-byte block at offset into the hash state.
    private void processBlock(byte[] data, int offset) {
        long[] k = ShaConstants.sha256K;
        long[] w = this.schedule;
        // The count rises before compressing, so the padded blocks of hashFinal also add to
        // byteCount after their length has been read.
        this.byteCount = UnsignedLong.add(this.byteCount, new UnsignedLong("64"));
        int t = 0;
        while (t < 16) {
            int pos = offset + (t * 4);
            // Big-endian word load: the byte at pos becomes the most significant.
            w[t] = (((long) ((data[pos] & 255) << 24)) | ((long) ((data[pos + 1] & 255) << 16))) | (((long) ((data[pos + 2] & 255) << 8)) | ((long) (data[pos + 3] & 255)));
            t++;
        }
        for (t = 16; t < 64; t++) {
            long w15 = w[t - 15];
            long w15Low = w15 & 4294967295L;
            long w2 = w[t - 2];
            long w2Low = w2 & 4294967295L;
            // Each rotate right by n is built as (low >> n) | ((x << (32 - n)) & mask). The low
            // half is masked first because stored words may exceed 32 bits. The sum of four 32-bit
            // terms is stored unmasked, up to 34 bits, and every reader masks it.
            w[t] = ((((w2Low >> 17) | ((w2 << 15) & 4294967295L)) ^ ((w2Low >> 19) | ((w2 << 13) & 4294967295L)) ^ (w2Low >> 10)) & 4294967295L)
                    + (w[t - 7] & 4294967295L)
                    + ((((w15Low >> 7) | ((w15 << 25) & 4294967295L)) ^ ((w15Low >> 18) | ((w15 << 14) & 4294967295L)) ^ (w15Low >> 3)) & 4294967295L)
                    + (w[t - 16] & 4294967295L);
        }
        long a = this.hashValues[0];
        long b = this.hashValues[1];
        long c = this.hashValues[2];
        long d = this.hashValues[3];
        long e = this.hashValues[4];
        long f = this.hashValues[5];
        long g = this.hashValues[6];
        long h = this.hashValues[7];
        int round = 0;
        while (round < 64) {
            long eLow = e & 4294967295L;
            // temp1 adds h, the rotated mix of e, the choice of f or g by the bits of e, the round
            // constant and the schedule word. ~eLow also sets the high 32 bits, but ANDing with
            // the masked g clears them.
            long temp1 = (h & 4294967295L)
                    + (((eLow >> 6) | ((e << 26) & 4294967295L)) ^ ((eLow >> 11) | ((e << 21) & 4294967295L)) ^ ((eLow >> 25) | ((e << 7) & 4294967295L)))
                    + ((eLow & (f & 4294967295L)) ^ (~eLow & (g & 4294967295L)))
                    + (k[round] & 4294967295L) + (w[round] & 4294967295L);
            long aLow = a & 4294967295L;
            long bLow = b & 4294967295L;
            long cLow = c & 4294967295L;
            long temp1Low = temp1 & 4294967295L;
            round++;
            h = g;
            g = f;
            f = e;
            e = (d & 4294967295L) + temp1Low;
            // a is saved before it is overwritten because it becomes the new b.
            long previousA = a;
            a = temp1Low + (((((((aLow >> 2) | ((a << 30) & 4294967295L)) ^ ((aLow >> 13) | ((a << 19) & 4294967295L))
                    ^ ((aLow >> 22) | ((a << 10) & 4294967295L))) & 4294967295L) + ((aLow & bLow) ^ (aLow & cLow) ^ (bLow & cLow))) & 4294967295L));
            d = c;
            c = b;
            b = previousA;
        }
        long[] state = this.hashValues;
        // Each sum may reach 33 bits; the next block and the digest loop mask it.
        state[0] = (state[0] & 4294967295L) + (a & 4294967295L);
        state[1] = (state[1] & 4294967295L) + (b & 4294967295L);
        state[2] = (state[2] & 4294967295L) + (c & 4294967295L);
        state[3] = (state[3] & 4294967295L) + (d & 4294967295L);
        state[4] = (state[4] & 4294967295L) + (e & 4294967295L);
        state[5] = (state[5] & 4294967295L) + (f & 4294967295L);
        state[6] = (state[6] & 4294967295L) + (g & 4294967295L);
        state[7] = (state[7] & 4294967295L) + (h & 4294967295L);
    }

    @Override
    protected final void hashCore(byte[] data, int offset, int length) {
        this.hashState = 1;
        int buffered = this.bufferLength;
        int remaining;
        int index;
        // With nothing buffered, whole blocks are compressed straight from data without copying.
        if (buffered == 0) {
            remaining = length;
        } else if (length < 64 - buffered) {
            BufferHelper.copy(SystemArray.wrapVector(data), offset, SystemArray.wrapVector(this.block), this.bufferLength, length);
            this.bufferLength += length;
            return;
        } else {
            // Otherwise the block is topped up to 64 bytes, compressed, and the rest continues.
            // Example: buffered 10, length 100: 54 bytes fill the block, remaining is 46, there is
            // no full block, and those 46 bytes become the new buffer.
            index = 64 - buffered;
            BufferHelper.copy(SystemArray.wrapVector(data), offset, SystemArray.wrapVector(this.block), this.bufferLength, index);
            processBlock(this.block, 0);
            this.bufferLength = 0;
            remaining = length - index;
            offset += index;
        }
        for (index = 0; index < remaining - (remaining % 64); index += 64) {
            processBlock(data, offset + index);
        }
        // A leftover under 64 bytes is buffered from index 0. When tail is 0, bufferLength is
        // already 0 on every path here.
        int tail = remaining % 64;
        if (tail != 0) {
            BufferHelper.copy(SystemArray.wrapVector(data), (remaining - (remaining % 64)) + offset, SystemArray.wrapVector(this.block), 0, tail);
            this.bufferLength = tail;
        }
    }

    @Override
    protected final byte[] hashFinal() {
        byte[] digest = new byte[32];
        byte[] buffered = this.block;
        int count = this.bufferLength;
        UnsignedLong totalLength = UnsignedLong.add(this.byteCount, new UnsignedLong(String.valueOf(count)));
        UnsignedLong blockSize = new UnsignedLong("64");
        Long blockCount = Long.valueOf(UnsignedLong.divide(totalLength, blockSize).toString());
        // byteCount is a multiple of 64 and count is below 64, so this works out to 56 minus
        // count.
        int padEnd = 56 - Integer.parseInt(UnsignedLong.subtract(totalLength, UnsignedLong.multiply(blockSize, new UnsignedLong(blockCount.toString()))).toString());
        // A count of 56 or more leaves no room for the 8-byte length in one block, so a second
        // block is used.
        if (padEnd <= 0) {
            padEnd += 64;
        }
        // padEnd ends at 56 or 120, giving 64 or 128 bytes. Example: count 10 gives 46 + 10 = 56,
        // one block; count 60 gives -4 + 64 + 60 = 120, two blocks.
        padEnd += count;
        int paddedLength = padEnd + 8;
        byte[] padded = new byte[paddedLength];
        for (int i = 0; i < count; i++) {
            padded[i] = buffered[i];
        }
        // 0x80 marks the end of the message; the new array is already zero, so the loop below only
        // restates the zeros.
        padded[count] = Byte.MIN_VALUE;
        int pos = count;
        while (++pos < padEnd) {
            padded[pos] = (byte) 0;
        }
        // Message length in bits, big-endian, after the padding.
        UnsignedLong bitLength = UnsignedLong.shiftLeft(totalLength, 3);
        padded[padEnd] = UnsignedLong.shiftRight(bitLength, 56).byteValue();
        padded[padEnd + 1] = UnsignedLong.shiftRight(bitLength, 48).byteValue();
        padded[padEnd + 2] = UnsignedLong.shiftRight(bitLength, 40).byteValue();
        padded[padEnd + 3] = UnsignedLong.shiftRight(bitLength, 32).byteValue();
        padded[padEnd + 4] = UnsignedLong.shiftRight(bitLength, 24).byteValue();
        padded[padEnd + 5] = UnsignedLong.shiftRight(bitLength, 16).byteValue();
        padded[padEnd + 6] = UnsignedLong.shiftRight(bitLength, 8).byteValue();
        padded[padEnd + 7] = bitLength.byteValue();
        processBlock(padded, 0);
        // The second block is compressed only when the length spilled past the first.
        if (paddedLength == 128) {
            processBlock(padded, 64);
        }
        for (int word = 0; word < 8; word++) {
            for (int b = 0; b < 4; b++) {
                // Each state word is written big-endian: b = 0 takes bits 31 to 24.
                digest[(word << 2) + b] = (byte) ((int) ((this.hashValues[word] & 4294967295L) >> (24 - (b << 3))));
            }
        }
        this.hashState = 0;
        return digest;
    }

    @Override
    public void reset() {
        // Clearing the count and buffer makes the next hashCore start a new message.
        this.byteCount = new UnsignedLong("0");
        this.bufferLength = 0;
        // SHA-256 initial hash words.
        this.hashValues[0] = 1779033703;
        this.hashValues[1] = 3144134277L;
        this.hashValues[2] = 1013904242;
        this.hashValues[3] = 2773480762L;
        this.hashValues[4] = 1359893119;
        this.hashValues[5] = 2600822924L;
        this.hashValues[6] = 528734635;
        this.hashValues[7] = 1541459225;
    }
}
