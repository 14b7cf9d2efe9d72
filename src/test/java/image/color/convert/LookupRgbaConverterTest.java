package image.color.convert;

import static org.junit.Assert.assertArrayEquals;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

import org.junit.Test;

/**
 * YCbCr rows turned into blue, green, red and opaque alpha rows.
 */
public class LookupRgbaConverterTest {

    @Test
    public void sourceRowsAreFoundByTheSourceLineSize() {
        // Two rows of one gray pixel each (Cb and Cr at 128), every row padded to 4 bytes.
        byte[] ycc = {10, (byte) 128, (byte) 128, 0, 20, (byte) 128, (byte) 128, 0};
        Rect2 rows = new Rect2(0, 0, 1, 2);
        LookupRgbaConverter converter = new LookupRgbaConverter();
        converter.initialize(1, 0, 4, null, PixelFormat.YCBCR(), rows, null, PixelFormat.CMYK(), 4, 0,
                null, null, 0, null);
        byte[] bgra = new byte[8];
        converter.convertIndexed(rows, ycc, 0, bgra, 0);
        assertArrayEquals(new byte[] {10, 10, 10, -1, 20, 20, 20, -1}, bgra);
    }
}
