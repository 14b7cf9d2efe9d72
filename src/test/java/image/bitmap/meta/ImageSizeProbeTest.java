package image.bitmap.meta;

import static org.junit.Assert.assertEquals;

import app.file.ByteSink;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

import org.junit.Test;

/**
 * Sizes and resolutions read from the headers of embedded images.
 */
public class ImageSizeProbeTest {

    @Test
    public void aTiffResolutionKeepsItsFraction() {
        // Big-endian header and two directory entries: XResolution (282) is 72/1 at offset 38,
        // YResolution (283) is 145/2 at offset 46.
        byte[] tiff = {
            'M', 'M', 0, 42, 0, 0, 0, 8,
            0, 2,
            0x01, 0x1A, 0, 5, 0, 0, 0, 1, 0, 0, 0, 38,
            0x01, 0x1B, 0, 5, 0, 0, 0, 1, 0, 0, 0, 46,
            0, 0, 0, 0,
            0, 0, 0, 72, 0, 0, 0, 1,
            0, 0, 0, (byte) 145, 0, 0, 0, 2
        };
        assertEquals(72.5, ImageSizeProbe.readTiffSize(tiff).getDpiY(), 1e-9);
    }

    @Test
    public void aSixteenBitBitmapHasNoColourTable() {
        // A 40-byte info header for a 1 x 1 16-bit bitmap with no colours used, then its 4 pixel bytes.
        byte[] dib = new byte[44];
        dib[0] = 40;
        dib[4] = 1;
        dib[8] = 1;
        dib[12] = 1;
        dib[14] = 16;
        dib[40] = 0x1F;
        byte[] bmp = ImageSizeProbe.extractExifSegment(new BinaryReader(new ByteSink(dib)), 40, 4);
        assertEquals(58, bmp.length);
        // The pixel data follows the 14-byte file header and the info header directly.
        assertEquals(54, bmp[10]);
        assertEquals(0x1F, bmp[54]);
    }
}
