package app.geometry.matrix;

import static org.junit.Assert.assertArrayEquals;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.metrics.PsdLayer;
import org.junit.Test;

/**
 * The first pass of a layer's pixels lands at its own column of the five-byte-per-pixel buffer,
 * also when the area does not start at column zero.
 */
public class PredictorDecoderTest {

    @Test
    public void firstPassKeepsTheAreasColumn() {
        PredictorDecoder decoder = new PredictorDecoder(new Rect2(0, 0, 2, 1));
        decoder.setImageInfo(new PsdLayer());
        decoder.convertUnpalettized(new Rect2(1, 0, 1, 1), new byte[] {1, 2, 3, 4}, null, null);
        assertArrayEquals(new byte[] {0, 0, 0, 0, 0, 1, 2, 3, 4, -1}, decoder.getData());
    }
}
