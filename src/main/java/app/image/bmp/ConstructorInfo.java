/*
 * Holds the settings for a two-colour paint: a cycle count, a fraction, and a start and an end
 * colour. The constructors replace a null colour with fully transparent black. They record in
 * hasAlpha whether either stored colour is less than fully opaque.
 */
package app.image.bmp;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

final class ConstructorInfo implements Paint
{
    private static ColorModel directModel = new DirectColorModel(24, 0x00FF0000, 0x0000FF00, 0x000000FF);
    private static ColorModel rgbDefaultModel = ColorModel.getRGBdefault();
    private static final Color transparentColor = new Color(0.0F, 0.0F, 0.0F, 0.0F);
    private boolean hasAlpha;
    private int cycleCount;
    private float fraction;
    private Color startColor;
    private Color endColor;

    /**
     * Leaving out the end colour makes it fully transparent, because the four-argument constructor
     * replaces null.
     */
    public ConstructorInfo(int cycleCount, float fraction, Color startColor)
    {
        this(cycleCount, fraction, startColor, null);
    }
    
    public ConstructorInfo(int cycleCount, float fraction, Color startColor, Color endColor)
    {
        if (endColor == null)
        {
            endColor = transparentColor;
        }

        if (startColor == null)
        {
            startColor = transparentColor;
        }

        // For example, opaque red with no end colour gets the transparent end colour, whose alpha
        // of 0 is below 0xFF, so hasAlpha becomes true.
        if (startColor.getAlpha() < 0xFF || endColor.getAlpha() < 0xFF)
        {
            this.hasAlpha = true;
        }

        this.cycleCount = cycleCount;
        this.fraction = fraction;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    /**
     * Paints stripes that repeat every cycleCount device pixels across: the first fraction of
     * each cycle in the start colour, the rest in the end colour. Without alpha the raster is
     * 24-bit RGB, else ARGB.
     */
    @Override
    public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
                                      AffineTransform xform, RenderingHints hints)
    {
        final ColorModel model = this.hasAlpha ? rgbDefaultModel : directModel;
        final int cycle = Math.max(1, this.cycleCount);
        final int startPixels = Math.round(Math.max(0.0F, Math.min(1.0F, this.fraction)) * cycle);
        final int start = this.hasAlpha ? this.startColor.getRGB() : this.startColor.getRGB() & 0xFFFFFF;
        final int end = this.hasAlpha ? this.endColor.getRGB() : this.endColor.getRGB() & 0xFFFFFF;
        return new PaintContext()
        {
            @Override
            public void dispose()
            {
            }

            @Override
            public ColorModel getColorModel()
            {
                return model;
            }

            @Override
            public Raster getRaster(int x, int y, int w, int h)
            {
                WritableRaster raster = model.createCompatibleWritableRaster(w, h);
                int[] row = new int[w];
                for (int i = 0; i < w; i++)
                {
                    row[i] = Math.floorMod(x + i, cycle) < startPixels ? start : end;
                }
                for (int j = 0; j < h; j++)
                {
                    raster.setDataElements(0, j, w, 1, row);
                }
                return raster;
            }
        };
    }

    @Override
    public int getTransparency()
    {
        return this.hasAlpha ? Transparency.TRANSLUCENT : Transparency.OPAQUE;
    }
}
