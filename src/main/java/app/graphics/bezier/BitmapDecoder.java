/*
 * Turns a region of a raster image into encoded bytes. The region's pixels are written through
 * PixelWriter into a temporary 32bpp ARGB bitmap. That bitmap is then saved to a ByteSink, using
 * converter options the caller passes or, if none are passed, options picked from the source's bit
 * depth. The temporary bitmap is always disposed, even when filling or saving throws.
 */
package app.graphics.bezier;

import app.file.ByteSink;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import app.canvas.Bitmap2;
import app.canvas.IntRect;
import psd.error.ArgumentException;
import app.geometry.FilterCache;
import app.memory.BufferUtil;
import app.image.metafile.ConverterOptions;
import app.image.metafile.LockedRaster;

public final class BitmapDecoder {

    public static ByteSink decode(AbstractRasterImage source) {
        // Uses the whole image and lets the converter options follow its bit depth.
        return decodeWith(source, source.getBounds(), null);
    }

    // Copies the region into a 32bpp ARGB bitmap and saves it; without options they follow the source bit depth.
    public static ByteSink decodeWith(AbstractRasterImage source, Rect2 bounds, ConverterOptions converterOptions) {
        ByteSink output = new ByteSink();
        // 2498570: 32bpp ARGB
        Bitmap2 buffer = new Bitmap2(bounds.getWidth(), bounds.getHeight(), 2498570);

        try {
            FilterCache.applyCached(source, bounds, new PixelWriter(buffer));

            // Bit depths other than 32, 16 and 8 fall back to the default options.
            if (converterOptions == null) {
                if (source.bitDepth() == 32)
                    converterOptions = ConverterOptions.forBits32();
                else if (source.bitDepth() == 16)
                    converterOptions = ConverterOptions.forBits16();
                else if (source.bitDepth() == 8)
                    converterOptions = ConverterOptions.forBits8();
                else
                    converterOptions = ConverterOptions.forDefault();
            }

            buffer.writeTo(output, converterOptions);
        } finally {
            // Runs even if applyCached or writeTo throws, so the returned sink is reached only
            // when both succeed.
            buffer.dispose();
        }

        return output;
    }

    static final class PixelWriter implements TextShaper {
        private Bitmap2 bitmap;

        public PixelWriter(Bitmap2 bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public final void shape(Rect2 bounds, int[] pixels, Point2 topLeft, Point2 bottomRight) {
            Bitmap2 bitmap = this.bitmap;

            // 2498570: 32bpp ARGB, 925707: 32bpp premultiplied ARGB
            if (bitmap.getPixelFormat() != 2498570 &&
                bitmap.getPixelFormat() != 925707)
                throw new ArgumentException("Support only Format32bppArgb and Format32bppPArgb bitmap formats.",
                    "bitmap");

            // 2: write-only lock
            LockedRaster data =
                bitmap.lockPixels(new IntRect(0, 0, bitmap.getWidth(), bitmap.getHeight()), 2, bitmap.getPixelFormat());

            try {
                int height = bounds.getHeight();
                int width = bounds.getWidth();
                int stride = data.getStride();

                for (int row = 0; row < height; row++) {
                    // pixels is packed row by row with the bounds width per row, while destination
                    // rows are stride bytes apart and each pixel takes four bytes. For example,
                    // with width 3 and stride 16, row 1 col 2 reads pixels[5] and writes at byte
                    // 16 + 8 = 24.
                    int rowStart = row * width;
                    int rowDestStart = row * stride;

                    for (int col = 0; col < width; col++) {
                        int sourceSample = pixels[rowStart++];
                        // The int is copied unchanged, so the same values are stored whichever of
                        // the two accepted formats the bitmap has.
                        BufferUtil.putInt(data.getPixels(), (col << 2) + rowDestStart, sourceSample);
                    }
                }
            } finally {
                // The locked buffer is handed back to the bitmap even when the copy loop throws.
                bitmap.setPixelBuffer(data);
            }
        }
    }
}
