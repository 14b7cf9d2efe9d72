package app.image.resize;

import static org.junit.Assert.assertEquals;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.cache.array.MemoryScope;
import org.junit.Test;

/**
 * Bilinear resizing: a destination pixel whose centre falls exactly on a source pixel takes that
 * pixel.
 */
public class BilinearResizerTest {

    @Test
    public void exactHitTakesTheHitPixel() {
        int[] tile = new int[16];
        for (int i = 0; i < tile.length; i++) {
            tile[i] = 0xFF000000 | i;
        }
        int[] first = new int[1];
        // 4 x 4 to 2 x 2: the centre of destination pixel (0, 0) maps onto source pixel (1, 1)
        BilinearResizer resizer = new BilinearResizer(4, 4, 2, 2,
                (target, pixels, begin, end) -> {
                    if (target.getLeft() == 0 && target.getTop() == 0) {
                        first[0] = pixels[0];
                    }
                }, MemoryScope.ROOT);
        resizer.shape(new Rect2(0, 0, 4, 4), tile, null, null);
        assertEquals(tile[5], first[0]);
    }
}
