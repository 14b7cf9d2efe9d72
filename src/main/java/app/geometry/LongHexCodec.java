/*
 * Copies an arbitrary run of bits between byte buffers, counting bits most-significant first
 * within each byte, into either a plain byte array or an ArrayAccessor of Byte. Both copy loops
 * cut the source into pieces that stay inside one source byte. writeBits merges each piece into a
 * one-byte scratch array, and a piece is split across two destination bytes when it would cross a
 * byte boundary.
 */
package app.geometry;

import app.array.ArrayAccessor;
import app.array2.MathOps;

public final class LongHexCodec {
    /**
     * Each pass takes at most the bits left in the current source byte. For srcStart 5, dstStart
     * 6, length 6, the first pass takes 3 bits, writes 2 at bit 6 of the destination byte and the
     * last 1 at bit 0 of the next byte, leaving 3 bits for the next pass. Destination bits outside
     * the copied range keep their values.
     */
    public static void copyBits(byte[] src, int srcStart, byte[] dst, int dstStart, int length) {
        var arr1Data = new byte[1];
        while (length > 0) {
            int srcBit = srcStart % 8;
            byte srcByte = src[srcStart / 8];
            int arr1BitsRemaining = MathOps.minInt(8 - srcBit, length);
            int dstBit = dstStart % 8;
            int dstIndex = dstStart / 8;
            arr1Data[0] = dst[dstIndex];
            int copyLength = MathOps.minInt(8 - dstBit, arr1BitsRemaining);
            writeBits(srcByte, srcBit, arr1Data, dstBit, copyLength);
            dst[dstIndex] = arr1Data[0];
            dstStart += copyLength;
            // The source chunk spans two destination bytes: write the rest into the next one.
            if (arr1BitsRemaining > copyLength) {
                int nextIndex = dstStart / 8;
                arr1Data[0] = dst[nextIndex];
                int restLength = arr1BitsRemaining - copyLength;
                writeBits(srcByte, srcBit + copyLength, arr1Data, dstStart % 8, restLength);
                dst[nextIndex] = arr1Data[0];
                dstStart += restLength;
            }
            length -= arr1BitsRemaining;
            srcStart += arr1BitsRemaining;
        }
    }

    // Copies length bits of src starting at bit srcStart (MSB first) into dst[0] at bit dstStart.
    private static void writeBits(byte src, int srcStart, byte[] dst, int dstStart, int length) {
        // The piece is right-aligned, raised to the top of 32 bits by shift, then lowered by
        // offset so its first bit lands at dstStart, and a mask built the same way clears exactly
        // those bits of dst[0]. Example: src 0b10110000, srcStart 0, length 3, dstStart 2 writes
        // 101 as 0b00101000.
        int shift = 32 - length & 0x1f;
        int offset = dstStart + 24;
        dst[0] = (byte) (int) ((((src & 0xffL & 0xffffffffL) >>> 8 - srcStart - length & 0xffffffffL) << shift & 0xffffffffL) >>> offset
                & 0xffffffffL & 0xffffffffL | dst[0] & 0xffL
                & (~(((255L >>> 8 - dstStart - length & 0xffffffffL) << shift & 0xffffffffL) >>> offset & 0xffffffffL) & 0xffffffffL)
                & 0xffffffffL);
    }

    /**
     * Uses the same chunking as copyBits, but reads and writes the destination through getObject
     * and setObject, one byte per call.
     */
    public static void copyBitsToList(byte[] arr1, int arr1Start, ArrayAccessor<Byte> arr2, int arr2Start, int length) {
        var arr1Data = new byte[1];
        while (length > 0) {
            int arr1Bit = arr1Start % 8;
            byte arr1Byte = arr1[arr1Start / 8];
            int arr1BitsRemaining = MathOps.minInt(8 - arr1Bit, length);
            int arr2Bit = arr2Start % 8;
            int arr2Index = arr2Start / 8;
            byte arr2Data = arr2.getObject(arr2Index);
            int copyLength = MathOps.minInt(8 - arr2Bit, arr1BitsRemaining);
            arr1Data[0] = arr2Data;
            writeBits(arr1Byte, arr1Bit, arr1Data, arr2Bit, copyLength);
            arr2.setObject(arr2Index, arr1Data[0]);
            arr2Start += copyLength;
            if (arr1BitsRemaining > copyLength) {
                int nextIndex = arr2Start / 8;
                arr1Data[0] = arr2.getObject(nextIndex);
                int arr4BitsRemaining = arr1BitsRemaining - copyLength;
                writeBits(arr1Byte, arr1Bit + copyLength, arr1Data, arr2Start % 8, arr4BitsRemaining);
                arr2.setObject(nextIndex, arr1Data[0]);
                arr2Start += arr4BitsRemaining;
            }
            length -= arr1BitsRemaining;
            arr1Start += arr1BitsRemaining;
        }
    }
}
