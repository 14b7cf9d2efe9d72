/*
 * Supplies MetafileRasterExporter instances and tests which images and options they handle.
 */
package imaging.export.codecs;

import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.DeprecatedBase;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.MacroblockInfo;
import app.image.ImageView2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageWriter2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageDecoder;

public class RasterExportFormatFactory implements ImageDecoder
{
    /**
     * {@inheritDoc}
     */
    @Override
    public ImageWriter2 createWriter()
    {
        return new MetafileRasterExporter();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSupported(Image2 image, ImageOptions options)
    {
        // Accepted only when the options are not MacroblockInfo, lack the flag, and carry a
        // DeprecatedBase listener, and the image is an ImageView2.
        if (TypeUtil.isInstance(options, MacroblockInfo.class))
            return false;
        // options carrying feature flag 0x4000 are not handled here
        if (options.hasFeature(16384L))
            return false;

        return TypeUtil.isInstance(options.getListener(), DeprecatedBase.class)
                && (TypeUtil.isInstance(image, ImageView2.class));
    }
}
