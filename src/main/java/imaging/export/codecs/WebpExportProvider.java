/*
 * Supplies a fresh WebpExporter when the image is raster or reports 16384 estimated bytes and the
 * options are TimingInfo, the same options type that WebpExporter casts to.
 */
package imaging.export.codecs;

import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TimingInfo;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageWriter2;

public class WebpExportProvider implements ImageDecoder
{
    @Override
    public ImageWriter2 createWriter()
    {
        return new WebpExporter();
    }

    @Override
    public boolean isSupported(Image2 image, ImageOptions optionsBase)
    {
        // The image tests run before the options test. The null guard keeps getEstimatedBytes from
        // running on a null image, which then fails the check.
        return (TypeUtil.isInstance(image, AbstractRasterImage.class) ||
        (image != null && image.getEstimatedBytes() == 16384)) &&
        TypeUtil.isInstance(optionsBase, TimingInfo.class);
    }
}
