/*
 * Turns engine images into DrawingImage objects in two ways. renderToBitmap loads an image from a
 * stream, exports it into an in-memory stream and reads the result back. fromImage instead streams
 * a raster image's pixels block by block through a BitmapPainter into a new bitmap of the same
 * size.
 */
package app.render.geometry;

import app.bitmap.codec.ArgsRecord;
import app.canvas.AbstractImageWriter;
import app.canvas.Bitmap2;
import app.file.ByteSink;
import app.file.ByteStream;
import app.geometry.ColorPremultiplyFilter;
import app.geometry.ScalerService;
import imaging.exceptions.ImagingException;
import lib.imaging.sdk.core.internal.shared.licensing.LicenseState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.Position;

public final class RasterRenderer {
    public static AbstractImageWriter renderToBitmap(ByteStream stream) {
        // Rewinds the input so loading starts at the first byte, whatever the stream's current
        // position.
        stream.setPosition(0L);
        ByteStream output = new ByteSink();
        Image2 image = Image2.load(stream);
        try {
            // Extra check that only runs in evaluation mode
            if (ScalerService.createDefaultOperation() == LicenseState.Evaluation) {
                Object[] args = new Object[6];
                args[0] = image;
                args[1] = Boolean.TRUE;
                new ArgsRecord().equals(args);
            }
            // Export settings come from the loaded image's pixel format and data source.
            Position options = new Position();
            options.setSize(image.getPixelFormat());
            options.setColorSpace(image.getDataSource());
            // Exports the image's full bounds. The image is closed in finally even if export
            // fails; the output stream is left open.
            image.exportTo(output, options, image.getBounds3());
        } finally {
            image.close();
        }
        // Rewinds the output, which the export left at its end, so reading starts from the first
        // byte.
        output.setPosition(0L);
        return new Bitmap2(output);
    }

    @Deprecated
    public static AbstractImageWriter fromImage(Image2 image) {
        // Anything other than a RasterImage, including null, falls through to the exception.
        if (image instanceof AbstractRasterImage) {
            AbstractRasterImage raster = (AbstractRasterImage) image;
            TextShaper loader;
            Bitmap2 bitmap = new Bitmap2(raster.getWidth(), raster.getHeight());
            TextShaper painter = new BitmapPainter(bitmap, raster.getDataSource());
            // In raw mode the painter is wrapped in a ColorPremultiplyFilter, which passes blocks on to
            // it; otherwise the painter receives blocks directly.
            if (raster.isRawMode()) {
                loader = new ColorPremultiplyFilter(painter);
            } else {
                loader = painter;
            }
            // Loads the whole raster's bounds, handing each block to the loader, which writes it
            // into the bitmap before the bitmap is returned.
            raster.renderWithListener(raster.getBounds(), loader);
            return bitmap;
        }
        throw new ImagingException("Only raster images are supported at the moment");
    }

    // Writes each loaded block of pixels into the target bitmap
    static final class BitmapPainter implements TextShaper {
        private final Bitmap2 bitmap;
        private final TextLayout2 source;

        BitmapPainter(Bitmap2 bitmap, TextLayout2 source) {
            this.bitmap = bitmap;
            this.source = source;
        }

        @Override
        public final void shape(Rect2 rect, int[] data, Point2 size, Point2 min) {
            // The block is ARGB, row by row with the block's width as stride; the bitmap is ARGB
            // too, so the source palette is not needed to place it.
            this.bitmap.getBufferedImage().setRGB(rect.getLeft(), rect.getTop(), rect.getWidth(), rect.getHeight(), data, 0, rect.getWidth());
        }
    }
}
