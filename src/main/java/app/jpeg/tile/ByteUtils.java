/*
 * Static helpers that pack and unpack ints at 16-, 24- and 32-bit widths in little- and big-endian
 * byte order, plus bit helpers over BitVector and clamping of ints into unsigned ranges. Many
 * short methods only forward to an offset-based reader or writer at offset 0, with the same byte
 * order. Bit runs go through readBits and then
 * packBits, which copies them into a new BitVector and returns its first int word. Every reader
 * masks each shifted byte so that a negative byte's sign extension cannot leak into higher bits.
 */
package app.jpeg.tile;

import app.collections.BitVector;

public final class ByteUtils {

    public static int readUShortLEAtZero(byte[] data) {
        // Little-endian unsigned 16-bit value from data[0] and data[1], the same as readUShortLE
        // at offset 0; {0x34, 0x12} gives 0x1234.
        return data[1] << 8 & '\uff00' | data[0] & 255;
    }

    public static byte[] intToBytes(int value) {
        byte[] result = new byte[4];
        // Low byte first, so 0x11223344 yields {0x44, 0x33, 0x22, 0x11}.
        writeIntLE(result, value);
        return result;
    }

    public static int readBits(BitVector bits, int start, int count) {
        return readBits(bits, start, count, false);
    }

    public static byte bitValue(int value, int bit) {
        // Returns 1 when the bit at that index is set; value 6 gives 1 for bit 1 and 0 for bit 0.
        if ((value & 1 << bit) != 0) {
            return (byte) 1;
        } else {
            return (byte) 0;
        }
    }

    // Clamps the value to 0..255 before narrowing it to a byte.
    public static byte clampToByte(int value) {
        // Any bit outside the low eight means out of range. Then -value >> 31 is -1 for values
        // above 255, which narrows to 0xFF, and 0 for negative values. So 300 gives (byte) 0xFF,
        // -5 gives 0, and 77 passes through.
        return (byte) ((value & -256) != 0 ? -value >> 31 : value);
    }

    public static int packInt(int b3, int b2, int b1, int b0) {
        // The parts are ORed without masking, so each must already be in 0..255; a negative b0
        // would set every higher bit.
        int part3 = b3 << 24;
        int part2 = b2 << 16;
        int part1 = b1 << 8;
        int part0 = b0;
        return part3 | part2 | part1 | part0;
    }

    // Clamps the value to the range of an unsigned integer of the given bit width.
    public static long maskToUnsigned(int value, int bits) {
        // With bits 8 the mask is 0xFF, so 300 clamps to 255 and -3 to 0. The final AND with
        // 0xFFFFFFFFL widens to long without sign extension.
        int mask = (1 << bits) - 1;
        return ((~mask & value) != 0 ? -value >> 31 & mask : value) & 4294967295L;
    }

    public static int tableLookup(boolean inverted, byte value) {
        // The byte is read as unsigned 0..255, and inverted picks the mirrored entry, so value 0
        // reads entry 255.
        return !inverted ? ByteTables.lookupTable[value & 255] : ByteTables.lookupTable[255 - (value & 255)];
    }

    public static int readBits(BitVector bits, int start, int count, boolean option) {
        int end = start + count;

        // A range that runs past the vector's end yields 0 rather than throwing.
        if (end > bits.size()) {
            return 0;
        } else {
            boolean[] values = new boolean[count];

            int index;
            for (index = start; index < end; ++index) {
                values[index - start] = bits.get(index);
            }

            return packBits(values);
        }
    }

    public static void writeIntBEAt(byte[] data, int value, int offset) {
        // Most significant byte first, so 0x11223344 becomes {0x11, 0x22, 0x33, 0x44} from offset
        // on.
        data[offset] = (byte) (value >>> 24);
        data[offset + 1] = (byte) (value >> 16);
        data[offset + 2] = (byte) (value >> 8);
        data[offset + 3] = (byte) value;
    }

    public static int readUInt24LE(byte[] data, int offset) {
        // Bytes at offset+2 and offset+1 supply bits 16..23 and 8..15, so {0x01, 0x02, 0x03} reads
        // as 0x030201.
        int high = data[offset + 2] << 16 & 16711680 | data[offset + 1] << 8 & '\uff00';
        return data[offset] & 255 | high;
    }

    public static int readUShortLE(byte[] data, int offset) {
        return data[offset + 1] << 8 & '\uff00' | data[offset] & 255;
    }

    public static void writeIntLE(byte[] data, int value) {
        writeIntLEAt(data, value, 0);
    }

    public static void writeIntLEAt(byte[] data, int value, int offset) {
        data[offset + 3] = (byte) (value >> 24);
        data[offset + 2] = (byte) (value >> 16);
        data[offset + 1] = (byte) (value >> 8);
        data[offset] = (byte) value;
    }

    public static int readUInt24BEAtZero(byte[] data) {
        return readUInt24BE(data, 0);
    }

    public static void copyHeader(byte[] dest, byte[] src) {
        // Copies data[0..3] into dest[0..3]; System.arraycopy throws if either array is shorter
        // than four bytes.
        copyFourBytes(dest, src, 0, 0);
    }

    public static int readUInt24LEAtZero(byte[] data) {
        return readUInt24LE(data, 0);
    }

    public static byte[] intToBytesBE(int value) {
        byte[] result = new byte[4];
        writeIntBEAtZero(result, value);
        return result;
    }

    public static int readUInt24BE(byte[] data, int offset) {
        // Mirror of readUInt24LE: {0x01, 0x02, 0x03} reads as 0x010203.
        int high = data[offset] << 16 & 16711680 | data[offset + 1] << 8 & '\uff00';
        return data[offset + 2] & 255 | high;
    }

    public static void writeIntBEAtZero(byte[] data, int value) {
        writeIntBEAt(data, value, 0);
    }

    public static int packBits(boolean[] values) {
        BitVector bits = new BitVector(values);
        int[] words = new int[1];
        // Only the first int word is returned, so at most 32 bits survive.
        bits.copyWordsInto(words, 0);
        return words[0];
    }

    public static int readIntLEAtZero(byte[] data) {
        return readIntLE(data, 0);
    }

    public static int readIntLE(byte[] data, int offset) {
        // A top byte of 0x80 or more yields a negative result, because bit 31 is kept.
        int high = data[offset + 3] << 24 & -16777216 | data[offset + 2] << 16 & 16711680 | data[offset + 1] << 8 & '\uff00';
        return data[offset] & 255 | high;
    }

    public static int readUShortBE(byte[] data, int offset) {
        return data[offset] << 8 & '\uff00' | data[offset + 1] & 255;
    }

    public static int readIntBE(byte[] data, int offset) {
        int high = data[offset] << 24 & -16777216 | data[offset + 1] << 16 & 16711680 | data[offset + 2] << 8 & '\uff00';
        return data[offset + 3] & 255 | high;
    }

    public static int readIntBEAtZero(byte[] data) {
        return readIntBE(data, 0);
    }

    public static int readUShortBEAtZero(byte[] data) {
        return readUShortBE(data, 0);
    }

    public static void copyFourBytes(byte[] dest, byte[] src, int destOffset, int srcOffset) {
        System.arraycopy(src, srcOffset, dest, destOffset, 4);
    }

    // Reverses the byte order of the value.
    public static int reverseBytes(int value) {
        // The top byte is masked as a long so that shifting it down does not spread the sign bit;
        // 0x11223344 becomes 0x44332211.
        value = (int) ((value & 0xff000000L) >> 24 | ((value & 0xff) << 24 | (0xff00 & value) << 8 | (0xff0000 & value) >> 8));
        return value;
    }

    static byte[] packBitsToByte(boolean[] values) {
        BitVector bits = new BitVector(values);
        byte[] result = new byte[1];
        // Only one byte is allocated, so at most eight bits are kept.
        bits.copyBytesInto(result, 0);
        return result;
    }

    // Four bytes of the value, low byte first, as intToBytes gives them.
    public static byte[] toBytes(int value) {
        return intToBytes(value);
    }

    // A chunk id's four characters, most significant byte first, as intToBytesBE gives them.
    public static byte[] fourCc(int value) {
        return intToBytesBE(value);
    }

    // The four pixel bytes as one int, first byte highest, as readIntBEAtZero reads them.
    public static int toInt(byte[] data) {
        return readIntBE(data, 0);
    }

    // Copies the four bytes of one pixel, as copyHeader does.
    public static void copyPixel(byte[] dest, byte[] src) {
        copyHeader(dest, src);
    }

    // Copies the four bytes at srcOffset of src to destOffset of dest, as copyFourBytes does.
    public static void copyRange(byte[] dest, byte[] src, int destOffset, int srcOffset) {
        copyFourBytes(dest, src, destOffset, srcOffset);
    }

    // Clamps the value to 0..255, as clampToByte does.
    public static byte toByte(int value) {
        return clampToByte(value);
    }

    // Repeats the low byte in each of the four bytes.
    public static int replicateByte(int value) {
        // Multiplies by 0x01010101; for inputs 0..255 every byte gets the same value, so 0x12
        // becomes 0x12121212.
        return value * 16843009;
    }

}
