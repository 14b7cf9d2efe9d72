package image.bitmap.meta;

import static org.junit.Assert.assertEquals;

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

}
