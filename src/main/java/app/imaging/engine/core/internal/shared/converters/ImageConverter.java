/*
 * Turns a rectangle of a raster image into a Packet whose route is ImageRenderer's output with
 * default converter options. convertImageDefault covers the image's whole bounds, and
 * BrushConverter calls convertImage for texture brushes.
 */
package app.imaging.engine.core.internal.shared.converters;

import app.color.Packet;
import app.image.metafile.ConverterOptions;
import app.imaging.render.ImageRenderer;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import psd.error.NotSupportedException;

/**
 * Converts raster images to bitmap records.
 */
public final class ImageConverter {
    public static Packet convertImage(Image2 image, RectangleF srcRect) {
        AbstractRasterImage rasterImage = TypeUtil.cast(image, AbstractRasterImage.class);
        // Images that are not raster images fail here, before anything is rendered.
        if (rasterImage == null) {
            throw new NotSupportedException("Support only raster images.");
        }

        // TypeUtil.toInt turns the float coordinates into integers, passed as left, top, width and
        // height.
        Rect2 bmpRect = new Rect2(
                TypeUtil.toInt(srcRect.getLeft()), TypeUtil.toInt(srcRect.getTop()),
                TypeUtil.toInt(srcRect.getWidth()), TypeUtil.toInt(srcRect.getHeight()));

        Packet bitmapRecord = new Packet();
        bitmapRecord.setRoute(ImageRenderer.renderImageWith(rasterImage, bmpRect, ConverterOptions.getDefault()));

        return bitmapRecord;
    }

    public static Packet convertImageDefault(AbstractRasterImage image) {
        return convertImage(image, RectangleF.fromRectangle(image.getBounds()));
    }
}
