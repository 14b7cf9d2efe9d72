/*
 * Pixel helpers for the codecs' buffered images. cropImage copies a rectangle of an image into a
 * new image of the same colour model, so the copy does not share pixels with its source.
 */
package app.image.formats;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

public final class FontSet {

    private FontSet() {
    }

    /**
     * The pixels of the rectangle at x, y of the given width and height, copied into a new image
     * with the source's colour model and alpha premultiplication.
     */
    public static BufferedImage cropImage(BufferedImage image, int x, int y, int width, int height) {
        BufferedImage region = image.getSubimage(x, y, width, height);
        WritableRaster raster = region.getColorModel().createCompatibleWritableRaster(width, height);
        region.copyData(raster);
        return new BufferedImage(region.getColorModel(), raster, region.isAlphaPremultiplied(), null);
    }
}
