/*
 * Compresses byte rows, unpacks the result and checks it equals the input, once for one long
 * repeat run and once for a mixed row with a small cache.
 */
package app.codec.bitio;

import static org.junit.Assert.assertArrayEquals;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.file.ByteSink;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import org.junit.Test;

/**
 * Rows fed to the compressor in two chunks each, read back through the PackBits reader.
 */
public class RleCompressorTest {

    /**
     * Each row is compressed in two calls split at offset split, so a run or literal stretch can
     * straddle the calls; the first callback collects the packed bytes, which are then read back
     * in full.
     */
    private static byte[] roundTrip(byte[] rows, int rowWidth, int cacheSize, int split) {
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        // The row count, rows.length / rowWidth, is passed twice, and the second callback drops
        // whatever it receives.
        RleCompressor compressor = new RleCompressor(cacheSize, rowWidth, rows.length / rowWidth, rows.length / rowWidth,
                (buffer, count) -> packed.write(buffer, 0, count), (buffer, count) -> { }, true);
        for (int row = 0; row < rows.length; row += rowWidth) {
            compressor.compress(rows, row, row + split);
            compressor.compress(rows, row + split, row + rowWidth);
        }
        ByteSink sink = new ByteSink();
        sink.write(packed.toByteArray(), 0, packed.size());
        sink.setPosition(0);
        byte[] unpacked = new byte[rows.length];
        new BitReader(new SubStream(sink), packed.size()).readBytes(unpacked, 0, unpacked.length);
        return unpacked;
    }

    @Test
    public void repeatRunLongerThanOnePacketAcrossChunks() {
        // 200 equal bytes split into two chunks of 100 make one run longer than the 128 bytes a
        // PackBits packet can hold.
        byte[] row = new byte[200];
        Arrays.fill(row, (byte) 7);
        assertArrayEquals(row, roundTrip(row, 200, 400, 100));
    }

    @Test
    public void literalPacketMovedToTheFrontOfAFullCache() {
        // Two rows of 10 bytes, split at 6: a run of eight 5s, then bytes with no repeats, with a
        // cache of only 13.
        byte[] rows = {5, 5, 5, 5, 5, 5, 5, 5, 1, 2, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        assertArrayEquals(rows, roundTrip(rows, 10, 13, 6));
    }
}
