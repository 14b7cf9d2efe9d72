/*
 * Provides primitive stream helpers: arrays of int32, int16 and float values, strings of two bytes
 * per character through the shared TextCodec instance, and alignment padding. Each alignment
 * helper measures the distance from the underlying stream position to the next multiple of the
 * alignment. The reader side seeks past that distance, while the writer side emits zero bytes, so
 * reads and writes stay in step when given the same alignment.
 */
package app.audio.decoder;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import app.core.runtime.platform.system.lib.Contracts.Logger2;
import app.encoding.TextCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public final class PrimitiveIo {

    /**
     * Sums the row lengths of a jagged array; rows of 2 and 3 give 5.
     */
    public static int countPairs(Point2[][] pairs) {
        int count = 0;
        for (int i = 0; i < pairs.length; i++) {
            count += pairs[i].length;
        }
        return count;
    }

    // Number of bytes needed to pad value up to the next multiple of alignment.
    public static int alignAmount(int value, int alignment) {
        int remainder = value % alignment;
        // For example, value 10 with alignment 4 leaves remainder 2 and returns 2, while value 12
        // returns 0.
        return remainder != 0 ? alignment - remainder : remainder;
    }

    public static byte[] encodeString(String value) {
        return TextCodec.getInstance().encode(value);
    }

    public static int paddingFor(BinaryWriter writer, int offset, int alignment) {
        // Gives the bytes needed so that the stream position plus offset becomes a multiple of
        // alignment. For example, position 13, offset 2 and alignment 4 give 15 % 4 = 3, so the
        // result is 1.
        int padding = (int)((writer.getBaseStream().getPosition() + offset) % alignment);
        return padding != 0 ? alignment - padding : padding;
    }

    public static byte[] encodeFixedString(String value) {
        // The 64-byte buffer holds at most 32 characters at two bytes each; bytes past the encoded
        // text stay zero, which decodeString treats as the terminator.
        Logger2.assertDebugFlag(value.length() <= 32);

        byte[] out = new byte[64];
        int written = TextCodec.getInstance().encodeInto(value, 0, value.length(), out, 0);

        // Expects exactly two output bytes per input character.
        Logger2.assertDebugFlag(value.length() << 1 == written);
        return out;
    }

    public static void alignReader(BinaryReader reader, int alignment) {
        // For example, position 10 with alignment 4 leaves remainder 2, so the reader skips 2
        // bytes to reach 12; an aligned position skips nothing.
        int remainder = (int)(reader.getBaseStream().getPosition() % alignment);
        if (remainder > 0) {
            // skip forward relative to the current position
            reader.getBaseStream().seek(alignment - remainder, 1);
        }
    }

    // Decodes up to the first two-byte zero terminator.
    public static String decodeString(byte[] bytes) {
        int end = bytes.length;
        // The scan checks only even offsets, so a zero byte pair split across a character boundary
        // does not end the string; if no terminator is found, all bytes are decoded.
        for (int index = 0; index < bytes.length - 1; index += 2) {
            if ((bytes[index] & 0xFF) == 0 && (bytes[index + 1] & 0xFF) == 0) {
                end = index;
                break;
            }
        }

        return TextCodec.getInstance().decode(bytes, 0, end);
    }

    public static void writeString(String str, BinaryWriter writer) {
        byte[] bytes = TextCodec.getInstance().encode(str);
        writer.writeBytesRange(bytes, 0, bytes.length);
    }

    public static int[] readInts(int count, BinaryReader reader) {
        int[] values = new int[count];

        for (int index = 0; index < count; index++) {
            values[index] = reader.readInt32();
        }

        return values;
    }

    public static float[] readFloats(int length, BinaryReader reader) {
        float[] values = new float[length];
        for (int index = 0; index < length; index++) {
            values[index] = reader.readSingle();
        }

        return values;
    }

    public static short[] readShorts(int count, BinaryReader reader) {
        short[] shorts = new short[count];

        for (int index = 0; index < count; index++) {
            shorts[index] = reader.readInt16();
        }

        return shorts;
    }

    public static void writeFloats(float[] values, BinaryWriter writer) {
        for (int index = 0; index < values.length; index++) {
            writer.writeFloat(values[index]);
        }
    }

    /**
     * Writes one int32 per row. These are the counts that the readPairMatrix methods need to
     * rebuild the rows.
     */
    public static void writePairCounts(BinaryWriter writer, Point2[][] pairs) {
        for (int index = 0; index < pairs.length; index++) {
            writer.writeInt(pairs[index].length);
        }
    }

    public static void writePadding(BinaryWriter writer, int length) {
        // Zero or negative lengths write nothing.
        if (length > 0) {
            writer.writeBytes(new byte[length]);
        }
    }

    public static String readString(int length, BinaryReader reader) {
        // length counts characters, so twice as many bytes are read.
        byte[] data = reader.readBytes(length << 1);
        return TextCodec.getInstance().decode(data);
    }

    public static void alignWriter(BinaryWriter writer, int length) {
        // Mirrors alignReader but pads with zero bytes instead of seeking. For example, position
        // 10 with length 4 writes 2 zeros.
        int remainder = (int)(writer.getBaseStream().getPosition() % length);
        if (remainder > 0) {
            byte[] padding = new byte[length - remainder];
            writer.writeBytes(padding);
        }
    }

    public static void writeShorts(short[] values, BinaryWriter writer) {
        for (int index = 0; index < values.length; index++) {
            writer.writeShort(values[index]);
        }
    }
}
