/*
 * Checks that gray bytes become four CMYK bytes a pixel, with white giving no ink.
 */
package image.color.convert;

import static org.junit.Assert.assertArrayEquals;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

import org.junit.Test;

/**
 * Gray bytes turned into cyan, magenta, yellow and black.
 */
public class GammaCorrectorTest {

    @Test
    public void whiteGivesNoInkAndBlackFullBlack() {
        // Two gray pixels: white (255), then black (0).
        byte[] gray = {(byte) 255, 0};
        Rect2 row = new Rect2(0, 0, 2, 1);
        GammaCorrector converter = new GammaCorrector();
        converter.initialize(2, 0, 2, null, PixelFormat.GRAYSCALE(), row, null, PixelFormat.CMYK(), 8, 0,
                null, null, 0, null);
        // Four bytes a pixel for two pixels.
        byte[] cmyk = new byte[8];
        converter.convertIndexed(row, gray, 0, cmyk, 0);
        // White gives all zeros; black gives zero cyan, magenta and yellow and full black, 255.
        assertArrayEquals(new byte[] {0, 0, 0, 0, 0, 0, 0, (byte) 255}, cmyk);
    }
}
