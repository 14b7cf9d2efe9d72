/*
 * Turns a page described by a PointMarker into an encoded raster image written to a byte stream.
 * It does this in one of two ways: by drawing straight onto a recording canvas over the target
 * image, or by rasterizing into an intermediate bitmap whose pixels are then copied into the
 * target image. Both ways copy the caller's options, attach the output stream as the image source,
 * create the image, tag it with the caller's object and render it into the stream. The image is
 * disposed before the copied options.
 */
package app.emf;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RecordingCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SizeF;
import app.array2.StringUtils2;
import app.canvas.Bitmap2;
import app.canvas.RenderContext;
import app.chart.layout.PointMarker;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import app.geometry.path.GraphicsRenderer;
import canvas.model.Units;
import image.resource.buffer.BufferedResource;
import image.watermark.PixelUtils;
import imaging.graphics.render.GraphicsNodeRenderer;
import psd.error.ArgumentException;

/**
 * Renders page content into target image formats.
 */
public final class PageRenderer {

    /**
     * Draws the page directly onto a canvas bound to the target image, so no intermediate pixel
     * array is built.
     */
    public static void drawPage(Object stub, PointMarker pointF, ByteStream byteStream,
                                ImageOptions imageOptions, boolean original) {
        // Source and ready state are set on this copy rather than on the caller's options; the
        // outer finally disposes the copy even if image creation throws.
        ImageOptions options = imageOptions.copy();
        try {
            options.setSource(new BufferedResource(byteStream, false));
            options.setReady(true);
            // Image dimensions are the marker's rounded X and Y, while the render call below uses
            // the unrounded values.
            AbstractRasterImage abstractRasterImage = (AbstractRasterImage) Image2.createFromOptions(options, pointF.getRoundedX(), pointF.getRoundedY());
            try {
                abstractRasterImage.setTag(stub);
                RecordingCanvas recordingCanvas = new RecordingCanvas(abstractRasterImage);
                recordingCanvas.setQuality(3);
                // Fill rule and interpolation are read from the caller's imageOptions, not from
                // the copy.
                recordingCanvas.setFillRule(imageOptions.getRenderSettings().getFillRule());
                recordingCanvas.setAlignment(imageOptions.getRenderSettings().getInterpolation());
                // Renders from origin 0,0 with the marker's X and Y as the source size and their
                // point-to-pixel conversions as the destination width and height.
                new GraphicsNodeRenderer(recordingCanvas).renderScaled(pointF, new SizeF(pointF.getX(), pointF.getY()), 0.0f, 0.0f, (float) Units.pointsToPixels(pointF.getX()), (float) Units.pointsToPixels(pointF.getY()));
                abstractRasterImage.setProcessing(true);
                abstractRasterImage.exportTo(byteStream, options, Rect2.empty());
            } finally {
                // The inner finally runs first, so the image is always released before the options
                // copy.
                abstractRasterImage.dispose();
            }
        } finally {
            options.dispose();
        }
    }

    /**
     * Rasterizes into a 96 DPI bitmap and reads its pixels into an int array. It can optionally
     * fill empty pixels, then loads the array into the target image and encodes it.
     */
    public static void renderToBitmap(Object stub, PointMarker pointF, ByteStream byteStream,
                                      ImageOptions imageOptions, boolean original) {
        GraphicsRenderer graphicsRenderer = new GraphicsRenderer();
        try {
            // Any ArgumentException from here on, including one from this constructor, is rethrown
            // with the requested rounded size in its message.
            Bitmap2 bitmap = new Bitmap2(pointF.getRoundedX(), pointF.getRoundedY());
            // Declared outside the try blocks so the size and pixel data remain available after
            // the bitmap and context are disposed.
            int width;
            int height;
            int pixelCount;
            int[] pixels;
            try {
                bitmap.setResolution(96.0f, 96.0f);
                RenderContext renderContext = RenderContext.fromBitmap(bitmap);
                try {
                    width = bitmap.getWidth();
                    height = bitmap.getHeight();
                    renderContext.setStrokeStyle(3);
                    renderContext.setFillRule(imageOptions.getRenderSettings().getFillRule());
                    renderContext.setInterpolation(imageOptions.getRenderSettings().getInterpolation());
                    graphicsRenderer.renderFitted(pointF, pointF.getPoint(), renderContext, 0.0f, 0.0f, pointF.getPoint().getWidth(), pointF.getPoint().getHeight());
                    // Uses the bitmap's actual width and height, e.g. 200 by 100 gives an array of
                    // 20000 ints.
                    pixelCount = width * height;
                    pixels = new int[pixelCount];
                    PixelUtils.getPixels(bitmap, pixels);
                } catch (Throwable error) {
                    renderContext.dispose();
                    throw error;
                }
                renderContext.dispose();
            } catch (Throwable error) {
                bitmap.dispose();
                throw error;
            }
            bitmap.dispose();
            if (original) {
                // Fill fully transparent pixels with the white background color
                int backgroundColor = Color2.white();
                for (int index = 0; index < pixelCount; index++) {
                    // Only a pixel value of exactly zero is replaced; pixels with zero alpha but
                    // non-zero color bits are kept.
                    if (pixels[index] == 0) {
                        pixels[index] = backgroundColor;
                    }
                }
            }
            ImageOptions options = imageOptions.copy();
            try {
                options.setSource(new BufferedResource(byteStream, false));
                options.setReady(true);
                // Created from the bitmap's width and height so the image matches the length of
                // the pixel array.
                AbstractRasterImage abstractRasterImage = (AbstractRasterImage) Image2.createFromOptions(options, width, height);
                try {
                    abstractRasterImage.setTag(stub);
                    abstractRasterImage.visit(abstractRasterImage.getBounds(), pixels);
                    abstractRasterImage.setProcessing(true);
                    abstractRasterImage.exportTo(byteStream, options, Rect2.empty());
                } finally {
                    abstractRasterImage.dispose();
                }
            } finally {
                options.dispose();
            }
        } catch (ArgumentException e) {
            // Also wraps ArgumentExceptions from later steps with the same wording. For example, a
            // marker rounding to 0 by 10 gives a message starting "new Bitmap(0, 10) caused", with
            // the original exception kept as the cause.
            throw new ArgumentException(StringUtils2.formatInvariant("new Bitmap({0}, {1}) caused {2}", Integer.valueOf(pointF.getRoundedX()), Integer.valueOf(pointF.getRoundedY()), e.getMessage()), e);
        }
    }

}
