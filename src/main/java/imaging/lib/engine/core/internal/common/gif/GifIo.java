/*
 * Reads and writes the byte-level pieces of a GIF stream: length-prefixed data sub-blocks, RGB
 * colour tables and fixed-length byte runs. Palettes are read into packed ARGB integers and
 * written back as three bytes per entry, so readPalette and writePalette are inverses apart from
 * the alpha byte. Sub-block data is collected by a two-pass scan over a ByteStream, which must
 * support seeking back to a saved position. Every read checks the byte count it gets and throws
 * OverflowException when the stream ends early.
 */
package imaging.lib.engine.core.internal.common.gif;

import app.errors2.OverflowException;
import psd.error.ArgumentNullException;
import psd.error.NotSupportedException;
import app.array2.MathOps;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ArgbPalette;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public final class GifIo {
    // Writes the data as length-prefixed sub-blocks of at most 255 bytes, followed by a zero terminator.
    public static void writeBlocks(final byte[] array, final ByteStream byteStream) {
        // A null array writes only the terminator byte, which is an empty sub-block sequence; for
        // example, 600 bytes become sub-blocks of 255, 255 and 90 bytes followed by the
        // terminator.
        if (array != null) {
            int i = 0;
            while (i < array.length) {
                final int minInt = MathOps.minInt(255, array.length - i);
                byteStream.writeByte((byte) minInt);
                byteStream.write(array, i, minInt);
                i += minInt;
            }
        }
        byteStream.writeByte((byte) 0);
    }
    
    public static TextLayout2 readPalette(final SubStream subStream, final int n) {
        if (subStream == null) {
            throw new ArgumentNullException("stream");
        }
        if (n <= 0) {
            throw new NotSupportedException("palSize");
        }
        // Each entry takes three bytes in red, green, blue order, so a 256-entry table needs 768
        // bytes.
        final int byteCount = n * 3;
        final int[] array2 = new int[n];
        final byte[] array3 = new byte[byteCount];
        if (byteCount != subStream.read(array3)) {
            throw new OverflowException("Cannot load palette. Not enough bytes to read from the stream.");
        }
        for (int i = 0; i < n; ++i) {
            final int n2 = i * 3;
            // Since + binds tighter than &, each term is just the unsigned byte value; bytes 0x12,
            // 0x34, 0x56 give 0xFF123456, so every loaded colour is fully opaque.
            array2[i] = ((array3[n2] + 256 & 0xFF) << 16 | 0xFF000000 | (array3[n2 + 1] + 256 & 0xFF) << 8 | (array3[n2 + 2] + 256 & 0xFF));
        }
        return new ArgbPalette(array2);
    }
    
    public static void writePalette(final SubStream subStream, final TextLayout2 textLayout2) {
        if (subStream == null) {
            throw new ArgumentNullException("stream");
        }
        if (textLayout2 == null) {
            throw new ArgumentNullException("palette");
        }
        final int[] breaks = textLayout2.getBreaks();
        final byte[] array = new byte[breaks.length * 3];
        int i = 0;
        int n = 0;
        while (i < breaks.length) {
            final int n2 = breaks[i];
            // Only the low 24 bits are kept, so alpha is dropped: 0xFF123456 is written as 0x12,
            // 0x34, 0x56.
            array[n] = (byte)(n2 >> 16);
            array[n + 1] = (byte)(n2 >> 8);
            array[n + 2] = (byte)n2;
            n += 3;
            ++i;
        }
        subStream.writeAll(array);
    }
    
    // First pass sums the sub-block sizes, then the stream is rewound and the data copied.
    public static byte[] readSubBlocks(final ByteStream byteStream) {
        // The start is saved so the second pass can read the same sub-blocks again after the first
        // pass has measured them.
        final long position2 = byteStream.position2();
        int int1 = byteStream.readByte();
        int n = 0;
        while (int1 != 0) {
            n += int1;
            // Skips over the data bytes relative to the current position; for sub-blocks of 3 and
            // 2 bytes, n ends at 5.
            byteStream.seek(int1, 1);
            int1 = byteStream.readByte();
            if (int1 == -1) {
                // If the stream ends during the size scan, an exception is thrown.
                throw new OverflowException("Cannot load application data. There is not enough bytes to read from stream.");
            }
        }
        final byte[] array = new byte[n];
        byteStream.seek(position2, 0);
        int i = 0;
        while (i < array.length) {
            final int readByte = byteStream.readByte();
            // Each size byte is read again before its data, and the data is appended at offset i,
            // so array holds the payloads back to back with no length bytes.
            if (byteStream.readBytes(array, i, readByte) != readByte) {
                throw new OverflowException("Cannot load application data. There is not enough bytes to read from stream.");
            }
            i += readByte;
        }
        // The size scan stops on the terminator but does not consume it in this pass, so it is
        // checked here after the copy.
        if (byteStream.readByte() != 0) {
            throw new OverflowException("Cannot load application data. The block terminator is expected after a sequence of data sub-blocks.");
        }
        return array;
    }
    
    public static byte[] readDataBlocksFrom(final SubStream subStream) {
        return readSubBlocks(subStream.getStream());
    }
    
    public static byte[] readBytes(final SubStream subStream, final int n) {
        if (subStream == null) {
            throw new ArgumentNullException("streamContainer");
        }
        // The caller's count is used as is; the read must fill the whole array or the call fails.
        final byte[] array = new byte[n];
        if (subStream.read(array) != n) {
            throw new OverflowException("Cannot load data. There is not enough bytes to read from stream.");
        }
        return array;
    }
}
