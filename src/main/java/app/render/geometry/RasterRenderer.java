/*
 * Turns engine images into DrawingImage objects in two ways. renderToBitmap loads an image from a
 * stream, exports it into an in-memory stream and reads the result back. fromImage instead streams
 * a raster image's pixels block by block through a BitmapPainter into a new bitmap of the same
 * size.
 */
package app.render.geometry;

import sdk.imaging.engine.render.internal.impl.drawing.DrawingBitmap;
import sdk.imaging.engine.render.internal.impl.drawing.DrawingImage;
import sdk.imaging.engine.render.internal.impl.errors.ImagingException;
import sdk.imaging.engine.render.internal.impl.licensing.EvaluationGuard;
import sdk.imaging.engine.render.internal.impl.pixels.PixelWriter;
import sdk.imaging.engine.render.internal.impl.support.LicenseMode;
import sdk.imaging.engine.render.internal.impl.support.LicenseState;
import sdk.imaging.engine.render.internal.impl.support.PartialPixelLoader;
import sdk.imaging.engine.render.internal.impl.support.RawPixelLoader;
import sdk.imaging.engine.render.io.ByteStream;
import sdk.imaging.engine.render.model.DataSource;
import sdk.imaging.engine.render.model.Image;
import sdk.imaging.engine.render.model.PixelLoader;
import BelmeVia.ILil.BelmeVia.Ilii.adjustment.Point;
import sdk.imaging.engine.render.model.RasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.adjustment.Rectangle;
import sdk.imaging.engine.render.options.ExportOptions;

public final class RasterRenderer {
    public static DrawingImage renderToBitmap(ByteStream stream) {
        // Rewinds the input so loading starts at the first byte, whatever the stream's current
        // position.
        stream.seek(0L);
        ByteStream output = new ByteStream();
        Image image = Image.load(stream);
        try {
            // Extra check that only runs in evaluation mode
            if (LicenseState.createDefaultOperation() == LicenseMode.Evaluation) {
                Object[] args = new Object[6];
                args[0] = image;
                args[1] = Boolean.TRUE;
                new EvaluationGuard().equals(args);
            }
            // Export settings come from the loaded image's pixel format and data source.
            ExportOptions options = new ExportOptions();
            options.setSize(image.getPixelFormat());
            options.setOffset(image.getDataSource());
            // Exports the image's full bounds. The image is closed in finally even if export
            // fails; the output stream is left open.
            image.exportTo(output, options, image.getBounds());
        } finally {
            image.close();
        }
        // Rewinds the output, which the export left at its end, so reading starts from the first
        // byte.
        output.seek(0L);
        return DrawingImage.read(output);
    }

    @Deprecated
    public static DrawingImage fromImage(Image image) {
        // Anything other than a RasterImage, including null, falls through to the exception.
        if (image instanceof RasterImage) {
            RasterImage raster = (RasterImage) image;
            PixelLoader loader;
            DrawingBitmap bitmap = new DrawingBitmap(raster.getWidth(), raster.getHeight());
            PixelLoader painter = new BitmapPainter(bitmap, raster.getDataSource());
            // In raw mode the painter is wrapped in a RawPixelLoader, which passes blocks on to
            // it; otherwise the painter receives blocks directly.
            if (raster.isRawMode()) {
                loader = new RawPixelLoader(painter);
            } else {
                loader = painter;
            }
            // Loads the whole raster's bounds, handing each block to the loader, which writes it
            // into the bitmap before the bitmap is returned.
            PartialPixelLoader.applyCached(raster, raster.getBounds(), loader);
            return bitmap;
        }
        throw new ImagingException("Only raster images are supported at the moment");
    }

    // Writes each loaded block of pixels into the target bitmap
    static final class BitmapPainter implements PixelLoader {
        private final DrawingBitmap bitmap;
        private final DataSource source;

        BitmapPainter(DrawingBitmap bitmap, DataSource source) {
            this.bitmap = bitmap;
            this.source = source;
        }

        @Override
        public final void shape(Rectangle rect, int[] data, Point size, Point min) {
            PixelWriter.setPixels(this.bitmap, data, rect, this.source);
        }
    }
}
