/*
 * Checks the Position options and the height, then builds a BmpImage from the options' bit depth,
 * palette, compression and resolutions; WebpFormat hands out this factory. Bad input raises an
 * exception instead of returning null, and if the BmpImage constructor fails the source stream is
 * closed before the error is rethrown.
 */
package org.lanvitec.toolkit.engine.internal.common.creators;

import app.imaging.png.PngImage;
import app.errors2.IndexException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageFactory;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import psd.error.ArgumentException;
import psd.error.ArgumentOutOfRangeException;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.Position;

public class BmpImageCreator implements ImageFactory {

    @Override
    public Image2 createImage(SubStream imageData, ImageOptions imageOptions, int sourceWidth, int sourceHeight) {
        Position bmpOptions = TypeUtil.tryCast(imageOptions, Position.class);
        // The checks run in a fixed order: the options type first, then a negative height, then a
        // missing palette.
        if (bmpOptions == null) {
            throw new ArgumentOutOfRangeException("imageOptions", "Expected BmpOptions.");
        } else if (sourceHeight < 0) {
            throw new IndexException("The height should be positive.");
        } else if (bmpOptions.getSize() <= 8 && bmpOptions.getPalette() == null) {
            throw new ArgumentException("Palette should be specified for images with 8 bits per pixel or less.", "imageOptions");
        } else {
            try {
                // bits per pixel is passed on as an unsigned 16-bit value
                return new PngImage(sourceWidth, sourceHeight, bmpOptions.getSize() & 0xffff, bmpOptions.getPalette(), bmpOptions.getOffset(), bmpOptions.getMetadata().getX(), bmpOptions.getMetadata().getY());
            } catch (Throwable t) {
                // The stream is closed only on failure; on success it is left open.
                imageData.close();
                throw t;
            }
        }
    }
}
