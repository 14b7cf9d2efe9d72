/*
 * Validates its arguments and writes a raster image to a stream through AnimatedImage.writeTo,
 * using options of type TimingInfo. The checks run in a fixed order: null arguments first, then
 * the image must cast to AbstractRasterImage, then the options must cast to TimingInfo. Only after
 * all of them pass is a zero bounds rectangle replaced by the image's bounds.
 */
package imaging.export.codecs;

import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import app.arrays.TypeUtil;
import app.lib.core.internal.failures.RecordFailure;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TimingInfo;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import image.frame.AnimatedImage;

/// <summary>
/// WebP exporter.
/// </summary>
public class WebpExporter extends AbstractImageExporter
{
    @Override
    public void writeImage(Image2 image, ByteStream stream, ImageOptions optionsBase, Rect2 boundsRectangle)
    {
        if (image == null)
        {
            throw new ArgumentNullException("image");
        }
        if (stream == null)
        {
            throw new ArgumentNullException("stream");
        }
        if (optionsBase == null)
        {
            throw new ArgumentNullException("optionsBase");
        }

        // The cast yields null for a non-raster image, and the next check turns that into a
        // RecordFailure. Because this check runs before the options check, a non-raster image with
        // the wrong options reports the raster error.
        AbstractRasterImage rasterImage = TypeUtil.cast(image, AbstractRasterImage.class);

        if (rasterImage == null)
        {
            throw new RecordFailure("Cannot export non raster images.");
        }

        TimingInfo options = TypeUtil.cast(optionsBase, TimingInfo.class);
        if (options == null)
        {
            throw new ArgumentException("Expected WebPOptions.", "optionsBase");
        }

        if (boundsRectangle.isZero())
        {
            boundsRectangle = image.getBounds3();
        }

        AnimatedImage.writeTo(rasterImage,stream, boundsRectangle, options);
    }
}
