/*
 * Pixel filter that adds nothing of its own to PixelFilterBase; it passes the image, the directory
 * and rect2.copy() to the base constructor.
 */
package app.filter.pixels;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;

public class ExtendedIntReadMeter extends PixelFilterBase
{
    public ExtendedIntReadMeter(final AbstractRasterImage abstractRasterImage, final TiffDirectory tiffDirectory, final Rect2 rect2) {
        super(abstractRasterImage, tiffDirectory, rect2.copy());
    }
}
