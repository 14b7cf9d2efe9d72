/*
 * Exports a raster image by checking the arguments and passing the image, header options, region
 * and alpha flag to GifEncoder.encode.
 */
package imaging.export.codecs;

import psd.error.ArgumentNullException;
import app.arrays.TypeUtil;
import app.codec.tile.GifEncoder;
import app.lib.core.internal.failures.RecordFailure;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ImageHeader;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

final class RasterImageExporter extends AbstractImageExporter
{
    @Override
    public final void writeImage(Image2 image, ByteStream stream, ImageOptions optionsBase, Rect2 bounds)
    {
        // Null checks run in the order image, stream, optionsBase, so the first null argument is
        // the one reported.
        if (image == null)
        {
            throw new ArgumentNullException("image");
        }
        else if (stream == null)
        {
            throw new ArgumentNullException("stream");
        }
        else if (optionsBase == null)
        {
            throw new ArgumentNullException("optionsBase");
        }
        else
        {
            AbstractRasterImage rasterImage = TypeUtil.tryCast(image, AbstractRasterImage.class);
            if (rasterImage == null)
            {
                throw new RecordFailure("Cannot export non-raster images.");
            }
            else
            {
                // A zero rectangle means the whole image, so the image's own bounds replace it.
                Rect2 rect = (bounds.isZero()) ? image.getBounds3() : bounds;
                // Options that are not an ImageHeader reach the encoder as null; the alpha flag
                // comes from the raster image itself.
                GifEncoder.encode(stream, rasterImage,
                        TypeUtil.tryCast(optionsBase, ImageHeader.class), rect, rasterImage.isTransparent(), null);
            }
        }
    }
}
