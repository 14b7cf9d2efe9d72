package image.codec.strip;

import static org.junit.Assert.assertEquals;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RowWriter;

import org.junit.Test;

/**
 * Rows compressed into one deflate stream per block of rows.
 */
public class DeflateStripEncoderTest {

    @Test
    public void anImageShorterThanOneBlockIsStillWritten() {
        final int[] rowsWritten = {0};
        RowWriter out = new RowWriter() {
            public void write(byte[] bytes, int length) {
            }

            public void writeRow(int rows) {
                rowsWritten[0] += rows;
            }

            public void flush() {
            }
        };
        // 3 rows in all, 8 rows per block: the only block holds 3 rows.
        DeflateStripEncoder.RowSink sink = new DeflateStripEncoder.RowSink(
                new DeflateStripEncoder.DeflateEncoder(8, out, 6, false), 3, 8);
        sink.write(new byte[] {1, 2, 3}, 3);
        sink.writeRow(3);
        assertEquals(3, rowsWritten[0]);
    }
}
