/*
 * Renders an area of a raster image into a temporary bitmap sized to that area, then saves the
 * bitmap into a new byte sink. FilterCache.applyCached receives a PixelWriter that copies the ARGB
 * array into the bitmap's buffered image. Save options come from the caller or are chosen from the
 * image's bits per pixel.
 */
package app.imaging.render;

import app.canvas.Bitmap2;
import app.file.ByteSink;
import app.geometry.FilterCache;
import app.image.metafile.ConverterOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;

/**
 * Renders image content into an encoded output sink.
 */
public final class ImageRenderer {

    public static ByteSink renderImage(AbstractRasterImage image) {
        // Passing the image's own bounds and null options renders the whole image and uses the
        // bit-depth selection below.
        return renderImageWith(image, image.getBounds(), null);
    }

    /**
     * Renders the given area of an image and saves it into a new sink.
     *
     * @param image
     * The image to render.
     *
     * @param bounds
     * The area of the image to render.
     *
     * @param options
     * The save options, or null to pick them from the image's bits per pixel.
     *
     * @return
     * The sink holding the saved image.
     */
    public static ByteSink renderImageWith(
            AbstractRasterImage image,
            Rect2 bounds,
            ConverterOptions options) {
        ByteSink output = new ByteSink();
        Bitmap2 bitmap = new Bitmap2(bounds.getWidth(), bounds.getHeight(), 2498570);
        try {
            PixelWriter writer = new PixelWriter(bitmap);
            FilterCache.applyCached(image, bounds, writer);
            ConverterOptions effectiveOptions = options;
            // Only 32, 16 and 8 bits per pixel have their own options; any other depth, for
            // example 24, falls back to the default options.
            if (effectiveOptions == null) {
                long bits = image.getPixelFormat();
                if (bits == 32L) {
                    effectiveOptions = ConverterOptions.forBitDepth32();
                } else if (bits == 16L) {
                    effectiveOptions = ConverterOptions.forBitDepth16();
                } else if (bits == 8L) {
                    effectiveOptions = ConverterOptions.forBitDepth8();
                } else {
                    effectiveOptions = ConverterOptions.getDefault();
                }
            }
            bitmap.writeTo(output, effectiveOptions);
            return output;
        } finally {
            // The bitmap is disposed even when filtering or saving throws; the returned sink is
            // not disposed here and is left to the caller.
            bitmap.dispose();
        }
    }

    static final class PixelWriter implements TextShaper {

        private Bitmap2 canvas;

        /**
         * Creates a pixel writer that copies pixels into a bitmap.
         *
         * @param canvas
         * The canvas bitmap to populate.
         */
        public PixelWriter(Bitmap2 canvas) {
            this.canvas = canvas;
        }

        @Override
        public final void shape(
                Rect2 bounds,
                int[] argbPixels,
                Point2 tileSize,
                Point2 position) {
            // Pixels are written starting at (0, 0) with the bounds width as the scan stride, so
            // argbPixels must hold rows of that width one after another.
            canvas.getBufferedImage()
                    .setRGB(0, 0, bounds.getWidth(), bounds.getHeight(), argbPixels, 0, bounds.getWidth());
        }
    }
}
