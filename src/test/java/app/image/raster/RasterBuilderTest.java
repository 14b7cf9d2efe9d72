package app.image.raster;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * A 4-bit indexed raster takes its packed bytes row after row and pads each row to whole words.
 */
public class RasterBuilderTest {

    @Test
    public void indexedRowsAreReadDenselyAndPaddedToWords() {
        // width 3 at 4 bits: 2 packed bytes a row, padded to 4
        RasterBuilder builder = new RasterBuilder(3, 2, 197634, new int[] {0x12, 0x30, 0x45, 0x60});
        assertArrayEquals(new byte[] {0x12, 0x30, 0, 0, 0x45, 0x60, 0, 0},
                (byte[]) builder.getRaster().getValue().getValue());
    }
}
