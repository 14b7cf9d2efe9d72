/*
 * Decodes a packet's bytes into a raster image and optionally redraws and resizes it. Decoding
 * tries Image2.load first, then re-encodes the bytes through Bitmap2 into a PNG stream, and
 * finally falls back to ImageIO. A non-identity transform redraws the decoded image onto a new
 * image of the same size, cleared to the given ARGB color, and the decoded source is then
 * disposed. In either branch destRect[0] works as an in-out value: when its size differs from
 * targetRect, the image is rescaled by the ratio and destRect[0] takes targetRect's size.
 */
package graphics.convert;

import app.array2.StringUtils2;
import app.canvas.AbstractImageWriter;
import app.canvas.Bitmap2;
import app.color.Packet;
import app.file.ByteSink;
import app.file.ByteStream;
import app.image.metafile.ConverterOptions;
import app.imaging.png.PngImage;
import app.imaging.render.AffineUtil;
import app.arrays.TypeUtil;
import app.core.runtime.platform.system.lib.Contracts.Logger2;
import image.resource.buffer.BufferedResource;
import app.lib.core.internal.failures.IoFailure;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RecordingCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.Position;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Image loading and processing.
 */
public final class ImageLoader {
    private ImageLoader() {}

    /**
     * Loads and optionally scales/transforms an image packet.
     */
    public static AbstractRasterImage loadScaled(Packet packet, Rect2 targetRect,
                                                  Rect2[] destRect, Matrix xformSrc,
                                                  int color, int reserved) {
        // Stays null unless a decode path succeeds, so a null packet or an IOException leaves
        // nothing to return.
        AbstractRasterImage srcBitmap = null;

        if (packet == null)
            return null;

        AbstractRasterImage sourceImage = null;
        try {
            byte[] imgData = PacketData.toBytes(packet);
            ByteSink imgStream = new ByteSink(imgData);
            try {
                // An IoFailure here sends the same stream into the Bitmap2 route below.
                sourceImage = (PngImage) Image2.load(imgStream);
            } catch (IoFailure e) {
                // Assume bitmap format
                ByteSink pngStream = new ByteSink();
                AbstractImageWriter bmp = null;
                try {
                    bmp = new Bitmap2(imgStream);
                    // The bitmap is saved as PNG into pngStream, which is then rewound so that
                    // Image2.read starts at the first byte.
                    bmp.writeTo(pngStream, ConverterOptions.getDefault());
                    pngStream.seek(0L, 0);
                    sourceImage = (PngImage) Image2.load(pngStream);
                } catch (Exception imageException) {
                    // Earlier attempts may have advanced imgStream, so it is rewound before
                    // ImageIO decodes it; the bounds rectangle covers the whole image from the
                    // origin.
                    imgStream.setPosition(0L);

                    BufferedImage bufferedBmp = ImageIO.read(ByteStream.toInputStream(imgStream));
                    if (bufferedBmp == null) {
                        return null;
                    }
                    sourceImage = BufferedImages.toRasterImage(bufferedBmp, new Rect2(0, 0, bufferedBmp.getWidth(), bufferedBmp.getHeight()));
                } finally {
                    // The bitmap's content has already been written to pngStream or abandoned, so
                    // it is released on every path.
                    if (bmp != null) {
                        bmp.dispose();
                    }
                }
            }

            // A null or identity transform skips the redraw and uses the decoded image directly.
            if (xformSrc != null && !AffineUtil.isIdentity(xformSrc)) {
                Logger2.log(StringUtils2.concat(TypeUtil.getType(ImageLoader.class).getName(), "xformSrc != null"));

                PngImage tiledBmp = null;
                try {
                    ImageOptions opts = new Position();
                    opts.setSource(new BufferedResource());
                    // The new image keeps the source's width and height, not the bounds of the
                    // transformed content.
                    tiledBmp = (PngImage) Image2.createFromOptions(opts, sourceImage.getWidth(), sourceImage.getHeight());

                    RecordingCanvas g2 = new RecordingCanvas(tiledBmp);
                    // Clearing before setting the transform fills the whole image with the
                    // background color, even where the drawn image does not reach.
                    g2.fillRegion(Color2.fromArgb(color >>> 24, (color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF));
                    g2.setEffect(xformSrc);
                    g2.drawImage(sourceImage, 0, 0, sourceImage.getWidth(), sourceImage.getHeight());

                    // targetRect and destRect[0] must be non-null. Example: target 200x100 and
                    // dest 100x100 give scaleX 2.0 and scaleY 1.0, so a 50x40 image becomes 100x40
                    // and dest becomes 200x100. The float cast prevents integer division.
                    if ((targetRect.getWidth() != destRect[0].getWidth())
                        || (targetRect.getHeight() != destRect[0].getHeight())) {
                        float scaleX = (float) targetRect.getWidth() / destRect[0].getWidth();
                        float scaleY = (float) targetRect.getHeight() / destRect[0].getHeight();
                        tiledBmp.resize(TypeUtil.toInt(tiledBmp.getWidth() * scaleX), TypeUtil.toInt(tiledBmp.getHeight() * scaleY));
                        destRect[0].setWidth(targetRect.getWidth());
                        destRect[0].setHeight(targetRect.getHeight());
                    }

                    srcBitmap = tiledBmp;
                    // Clearing the local hands the image to the caller, so the finally block does
                    // not dispose it.
                    tiledBmp = null;
                } finally {
                    if (tiledBmp != null) {
                        tiledBmp.dispose();
                    }

                    // The source's pixels now live in tiledBmp, so it is always released; nulling
                    // it stops the outer finally from disposing it a second time.
                    if (sourceImage != null) {
                        sourceImage.dispose();
                        sourceImage = null;
                    }
                }
            } else {
                // No copy is made: the decoded image itself is resized in place and returned.
                srcBitmap = sourceImage;

                if ((targetRect.getWidth() != destRect[0].getWidth())
                    || (targetRect.getHeight() != destRect[0].getHeight())) {
                    float scaleX = (float) targetRect.getWidth() / destRect[0].getWidth();
                    float scaleY = (float) targetRect.getHeight() / destRect[0].getHeight();
                    srcBitmap.resize(TypeUtil.toInt(srcBitmap.getWidth() * scaleX), TypeUtil.toInt(srcBitmap.getHeight() * scaleY));
                    destRect[0].setWidth(targetRect.getWidth());
                    destRect[0].setHeight(targetRect.getHeight());
                }
            }

            // The returned image belongs to the caller from here on
            sourceImage = null;
        } catch (IOException e) {
            // Unreadable image data yields no image
            srcBitmap = null;
        } finally {
            // Reached with a non-null value only when an exception escaped before ownership passed
            // to the caller.
            if (sourceImage != null) {
                sourceImage.dispose();
            }
        }

        return srcBitmap;
    }
}
