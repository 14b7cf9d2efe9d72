/*
 * Packs variable-width codes lowest bit first into a 64-bit accumulator. Whole 32-bit words move
 * into a byte array that grows in steps of 1024 bytes as needed. finish drains the leftover bits a
 * byte at a time and returns a copy trimmed to the bytes written.
 */
package app.codec.huffman;

import app.jpeg.tile.ByteUtils;
import java.util.Arrays;

public class BitWriter {
    public BitWriter(int length) {
        buffer = new byte[length];
        byteCount = 0;
    }

    private byte[] buffer;
    private int writes;
    private int wordsFlushed;
    private int resizeCount;

    /// <summary>
    /// Number of bytes already written to the buffer.
    /// </summary>
    private int byteCount;

    /// <summary>
    /// Pending bits that have not been written to the buffer yet.
    /// </summary>
    private long bitBuffer;

    /// <summary>
    /// Number of pending bits in bitBuffer.
    /// </summary>
    private int bitCount;

    public long getByteCount() {
        // Pending bits are rounded up to whole bytes; for example, 8 stored bytes and 5 pending
        // bits give 9.
        return (long) byteCount + ((bitCount + 7) >>> 3);
    }

    final void writeBits(int bitValue, int depth) {
        if (depth > 0) {
            // The flush runs before the new bits are added. bitCount is therefore below 32 at that
            // point, and a depth up to 32 fits in the 64 bits.
            if (bitCount >= 32) {
                // Grow the buffer when the next word does not fit.
                if (byteCount + 4 > buffer.length) {
                    buffer = Arrays.copyOf(buffer, buffer.length + 1024);
                    resizeCount++;
                }
                ByteUtils.writeIntLEAt(buffer, (int) bitBuffer, byteCount);
                byteCount += 4;
                bitBuffer >>= 32;
                bitCount -= 32;
                wordsFlushed++;
            }
            // bitValue should be non-negative and fit in depth bits, because a negative int
            // sign-extends and any extra high bits merge into later codes.
            bitBuffer |= (long) bitValue << bitCount;
            bitCount += depth;
            ++writes;
        }
    }

    public byte[] finish() {
        // Drains the low byte first; bitCount can go below zero on the last byte and is then
        // reset.
        if (byteCount + ((bitCount + 7) >>> 3) > buffer.length) {
            buffer = Arrays.copyOf(buffer, buffer.length + 1024);
            resizeCount++;
        }
        while (bitCount > 0) {
            buffer[byteCount++] = (byte) bitBuffer;
            bitBuffer = bitBuffer >>> 8;
            bitCount -= 8;
        }
        bitCount = 0;
        byte[] result = new byte[byteCount];
        System.arraycopy(buffer, 0, result, 0, byteCount);
        return result;
    }
}
