/*
 * Writes an image to a byte stream, choosing the serializer from the image's runtime type.
 * SvgImage instances are serialized directly, EmfRenderer instances go to DocumentInfoWriter, and
 * other AbstractRasterImage instances are rendered through SvgImage.renderToStream. The three
 * arguments are checked for null first, then a zero bounds rectangle is swapped for the image's
 * own bounds, and only then do the type branches run.
 */
package imaging.export.codecs;

import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import app.arrays.TypeUtil;
import app.emf.DocumentInfoWriter;
import app.render.emf.EmfRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ConstructorInfo;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import svg.loader.SvgImage;

/// <summary>
/// Exporter for SVG, EMF-rendered and raster images
/// </summary>
public class FixedSizeException extends AbstractImageExporter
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

        if (boundsRectangle.isZero())
        {
            boundsRectangle = image.getBounds3();
        }

        // Branches are tested in order, so an image that matches several types takes the first
        // one. The options are cast to ConstructorInfo for the SVG and raster paths but passed
        // unchanged to the EMF path.
        if (TypeUtil.isInstance(image,SvgImage.class))
        {
            SvgImage.serialize(stream, TypeUtil.cast(image, SvgImage.class), TypeUtil.cast(optionsBase, ConstructorInfo.class));
        }
        else if (TypeUtil.isInstance(image,EmfRenderer.class))
        {
            DocumentInfoWriter.writeDocumentInfo((EmfRenderer)image, stream, optionsBase);
        }
        else if (TypeUtil.isInstance(image,AbstractRasterImage.class))
        {
            SvgImage.renderToStream(stream, TypeUtil.cast(image, AbstractRasterImage.class), TypeUtil.cast(optionsBase, ConstructorInfo.class));
        }
        else
        {
            // Reached only when no branch matched, and nothing has been written to the stream by
            // this point.
            throw new ArgumentException("Export of this type not supported.");
        }
    }
}
