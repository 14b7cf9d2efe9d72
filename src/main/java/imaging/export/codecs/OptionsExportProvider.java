/*
 * Selects GifImageWriter whenever the options are ColorParams.
 */
package imaging.export.codecs;

import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ColorParams;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageWriter2;

public class OptionsExportProvider implements ImageDecoder
{
    @Override
    public ImageWriter2 createWriter()
    {
        return new GifImageWriter();
    }

    @Override
    public boolean isSupported(Image2 image, ImageOptions optionsBase)
    {
        // The image is ignored, so even a null image passes when the options match. Each
        // createWriter call returns a fresh GifImageWriter, whatever this check returned.
        return TypeUtil.isInstance(optionsBase, ColorParams.class);
    }
}
