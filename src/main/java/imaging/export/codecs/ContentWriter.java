/*
 * Writes a raster image through GifFrame.encode. It first checks the arguments and requires
 * ObjectsUtil options, which are wrapped in an EncodeSettings for the encoder.
 */
package imaging.export.codecs;

import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import app.arrays.TypeUtil;
import gif.encode.frame.EncodeSettings;
import app.lib.core.internal.failures.RecordFailure;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ObjectsUtil;
import gif.encode.frame.GifFrame;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.errors2.ConfigException;

public class ContentWriter extends AbstractImageExporter
{
    @Override
    public void writeImage(Image2 image, ByteStream stream, ImageOptions optionsBase, Rect2 bounds)
    {
        // Arguments are checked in the order image, stream, optionsBase, and a non-raster image
        // fails with RecordFailure before the options are inspected.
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
                throw new RecordFailure("Cannot export non raster images.");
            }
            else
            {
                // Options of any other type are rejected with an ArgumentException naming
                // optionsBase.
                ObjectsUtil jpeg2000Options = TypeUtil.tryCast(optionsBase, ObjectsUtil.class);
                if (jpeg2000Options == null)
                {
                    throw new ArgumentException("Expected Jpeg2000Options.", "optionsBase");
                }
                else if (jpeg2000Options.getCount() == 2)
                {
                    throw new ConfigException("Jpt stream codec not supported at the moment.");
                }
                else
                {
                    // An empty bounds rectangle selects the full image bounds.
                    Rect2 rect = (bounds.isZero()) ? image.getBounds3() : bounds;
                    GifFrame.encode(rasterImage, stream, new EncodeSettings(jpeg2000Options), rect);
                }
            }
        }
    }
}
