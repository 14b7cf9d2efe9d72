/*
 * Exports an EmfRenderer image as a bitmap. Page options are taken from the options' listener and
 * checked. A RasterizerFactory builds the watermark layer while holding the image stream's lock,
 * and PageRenderer then draws that layer to the stream.
 */
package imaging.export.codecs;

import psd.error.ArgumentException;
import psd.error.ArgumentOutOfRangeException;
import app.chart.layout.PointMarker;
import app.arrays.TypeUtil;
import app.array2.StringUtils2;
import app.array2.ObjectUtil;
import app.emf.RasterizerFactory;
import app.emf.PageRenderer;
import app.render.emf.EmfRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.Canvas2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ParamsBase;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public class CmxPageExporter extends AbstractImageExporter
{
    /**
     * Returns the listener as ParamsBase when both page dimensions are positive. A missing
     * listener of that type, or a non-positive size, throws ArgumentException. Because the test
     * negates <=, a NaN dimension is not rejected.
     */
    public static ParamsBase requirePageOptions(ImageOptions options)
    {
        ParamsBase page = TypeUtil.tryCast(options.getListener(), ParamsBase.class);
        if (page == null)
        {
            throw new ArgumentException(StringUtils2.concatStrings("Expect valid ", TypeUtil.typeOf(ParamsBase.class).getName(), " instance for ",
                    TypeUtil.typeOf(Canvas2.class).getName(), " property of ",
                    ObjectUtil.classOf(options).getName(), "."));
        }
        else if (!(page.getPageWidth() <= 0.0f) && !(page.getPageHeight() <= 0.0f))
        {
            return page;
        }
        else
        {
            throw new ArgumentException(StringUtils2.concatStrings(ObjectUtil.classOf(page).getName(), " page size incorrect."));
        }
    }

    @Override
    public void writeImage(Image2 image, ByteStream stream, ImageOptions options, Rect2 bounds)
    {
        EmfRenderer emf = TypeUtil.tryCast(image, EmfRenderer.class);
        if (emf == null)
        {
            throw new ArgumentException("Export of this type is not supported.");
        }
        else if (!bounds.isZero())
        {
            throw new ArgumentOutOfRangeException("boundsRectangle", "Support only image bounds rectangle.");
        }
        else
        {
            Canvas2 page = requirePageOptions(options);
            RasterizerFactory raster = new RasterizerFactory(emf, 1);
            PointMarker wmRenderer;
            // The layer is built while holding the lock of the image's stream, so it cannot
            // interleave with other code synchronizing on that same lock.
            synchronized (emf.getStream().getLock())
            {
                wmRenderer = raster.createWatermarkLayer(page);
            }

            // The background's transparency flag is passed on to the bitmap renderer.
            PageRenderer.renderToBitmap(image.getTag(), wmRenderer, stream, options, page.getColor().isTransparent());
        }
    }
}
