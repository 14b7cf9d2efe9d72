/*
 * Reads bytes, fixed-width integers and bit runs of any length from a ByteStream. A bit read keeps
 * the last byte it fetched in pendingBits, with bitPos counting the bits already used, and later
 * bit reads drain that byte before fetching whole new bytes. The byte and integer readers go
 * straight to the stream and ignore pendingBits, so a caller switching from bit reads to byte
 * reads calls reset to drop the leftover bits. Preview reads save the stream position and both bit
 * fields, then restore them.
 */
package app.jpeg.tile;

import app.collections.BitVector;
import app.file.ByteStream;
import app.numeric.MathUtil;

public class BitReader {
    /**
     * Last byte fetched by a bit read; null once all eight bits are used or after reset.
     */
    private BitVector pendingBits;
    /**
     * Count of pendingBits already consumed, 0..8.
     */
    private int bitPos;
    private ByteStream stream;

    public BitReader(ByteStream stream) {
        this.stream = stream;
    }

    private static void copyBitsAt(BitVector src, BitVector dest, int srcStart, int length, int destStart) {
        int j;
        // The end bound is computed once, before srcStart advances; each pass copies one bit and
        // advances both indices.
        for (int i = srcStart + length; srcStart < i; ++destStart) {
            boolean b = src.get(srcStart);
            j = destStart;
            dest.assignBit(j, b);
            ++srcStart;
        }

    }

    private void copyBits(BitVector a, BitVector b, int i, int j) {
        copyBitsAt(a, b, i, j, 0);
    }

    public ByteStream getStream() {
        return this.stream;
    }

    public int readUShort(boolean bigEndian) {
        byte[] b = this.readBytes(2);
        // With bigEndian true, {0x12, 0x34} reads as 0x1234; otherwise it reads as 0x3412.
        return bigEndian ? ByteUtils.readUShortBEAtZero(b) : ByteUtils.readUShortLEAtZero(b);
    }

    public int readBits(int m) {
        BitVector v = this.readBitVector(m, false);
        return ByteUtils.readBits(v, 0, m);
    }

    public BitVector readBitVector(int count, boolean preview) {
        BitVector curPending = this.pendingBits;
        int curPendingPos = this.bitPos;
        // Restoring pendingBits by reference is enough, because readBitsInternal only reads that
        // vector and swaps in a new one; it never changes it.
        long currentPos = this.stream.position2();

        BitVector vec = this.readBitsInternal(count);

        if (preview) {
            this.pendingBits = curPending;
            this.bitPos = curPendingPos;
            this.stream.setPosition(currentPos);
        }

        return vec;
    }

    public int readLEInt() {
        return this.readInt(false);
    }

    public int readInt(boolean bigEndian) {
        byte[] data = this.readBytes(4);
        if (bigEndian) {
            return ByteUtils.readIntBEAtZero(data);
        } else {
            return ByteUtils.readIntLEAtZero(data);
        }
    }

    public int readUInt24(boolean bigEndian) {
        byte[] data = this.readBytes(3);
        return bigEndian ? ByteUtils.readUInt24BEAtZero(data) : ByteUtils.readUInt24LEAtZero(data);
    }

    public boolean readBit(boolean preview) {
        return this.readBitVector(1, preview).get(0);
    }

    public int readInt() {
        return this.readLEInt();
    }

    public BitVector readBitsInternal(int count) {
        BitVector result = new BitVector(count);
        int fromPending = 0;

        // Bits left over from the last partly consumed byte are served first.
        if (this.pendingBits != null) {
            // Takes what is left of the pending byte, up to count; with bitPos 5 and count 10,
            // three bits come from it.
            int toTake = 8 - this.bitPos > count ? count : 8 - this.bitPos;
            BitVector tmp = new BitVector(toTake);
            this.copyBits(this.pendingBits, tmp, this.bitPos, toTake);
            this.bitPos += toTake;

            if (this.bitPos == 8) {
                this.pendingBits = null;
            }

            fromPending = tmp.size();
            this.copyBits(tmp, result, 0, fromPending);
        }

        count -= fromPending;
        if (count > 0) {
            // In that example seven bits remain, so one byte is read. It becomes the new pending
            // byte, seven of its bits go to result positions 3..9, and bitPos ends at 7.
            int bytesToRead = MathUtil.ceilDiv(count, 8);
            byte[] data = this.readBytes(bytesToRead);
            byte lastByte = data[bytesToRead - 1];
            this.pendingBits = new BitVector(new byte[]{lastByte});
            this.bitPos = 0;

            BitVector dataVec = new BitVector(data);
            copyBitsAt(dataVec, result, 0, count, fromPending);
            // When count is a multiple of 8, bitPos becomes 8 and pendingBits stays set; the next
            // bit read takes zero bits from it and clears it.
            this.bitPos = 8 - ((bytesToRead << 3) - count);
        }

        return result;
    }

    public int readBitsPeek(int count, boolean preview) {
        BitVector v = this.readBitVector(count, preview);
        // Packs the bits into an int through ByteUtils.readBits and packBits; their order within
        // the word follows BitVector.
        return ByteUtils.readBits(v, 0, count);
    }

    public int readUInt24() {
        return this.readUInt24(false);
    }

    /**
     * Skips count bits, taking them as a bit read does, so the next bit read starts after them.
     */
    public void refill(int count) {
        this.readBitsInternal(count);
    }

    public void reset() {
        this.pendingBits = null;
        this.bitPos = 0;
    }

    public boolean readBit() {
        return this.readBit(false);
    }

    public byte[] readBytes(int count) {
        byte[] buf = new byte[count];
        // Reads from the stream directly, skipping any bits still pending.
        this.stream.readBytes(buf, 0, count);
        return buf;
    }

    public int readUShortDefault() {
        return this.readUShort(false);
    }
}
