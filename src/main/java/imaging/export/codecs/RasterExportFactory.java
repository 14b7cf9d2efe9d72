/*
 * Supplies CdrRasterExporter instances and decides which image and option pairs they accept.
 */
package imaging.export.codecs;

import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.MacroblockInfo;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.PlainCanvas;
import app.page.ContentProvider;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageWriter2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageDecoder;

public class RasterExportFactory implements ImageDecoder
{
    @Override
    public final ImageWriter2 createWriter()
    {
        return new CdrRasterExporter();
    }

    @Override
    public final boolean isSupported(Image2 image, ImageOptions options)
    {
        // MacroblockInfo options are always declined. Otherwise, the options' listener must be a
        // PlainCanvas and the image a ContentProvider.
        if (TypeUtil.isInstance(options, MacroblockInfo.class))
        {
            return false;
        }

        return TypeUtil.isInstance(options.getListener(), PlainCanvas.class)
                && (TypeUtil.isInstance(image, ContentProvider.class));
    }
}
