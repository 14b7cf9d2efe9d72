/*
 * Hatch paint of a metafile brush: one-pixel lines in the brush colour on a transparent ground,
 * repeating every 8 device pixels whatever the drawing scale. The style picks the lines:
 * 0 horizontal, 1 vertical, 2 diagonals falling to the right, 3 diagonals rising to the right,
 * 4 horizontal and vertical, 5 both diagonals. The pattern is anchored at the device position of
 * the transform's origin, and the optional alpha (0 to 255) scales the colour's own alpha.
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
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

final class ShadedPaint implements Paint
{
    private static final ColorModel argbModel = ColorModel.getRGBdefault();
    private final int style;
    private final int originX;
    private final int originY;
    private final int argb;

    public ShadedPaint(int style, AffineTransform transform, Color color)
    {
        this(style, transform, color, 255);
    }

    public ShadedPaint(int style, AffineTransform transform, Color color, int alpha)
    {
        this.style = style;
        this.originX = transform == null ? 0 : (int) Math.round(transform.getTranslateX());
        this.originY = transform == null ? 0 : (int) Math.round(transform.getTranslateY());
        int a = color.getAlpha() * Math.max(0, Math.min(255, alpha)) / 255;
        this.argb = (a << 24) | (color.getRGB() & 0xFFFFFF);
    }

    // Whether the pattern cell position (u, v), each 0..7, lies on a hatch line.
    private boolean isLine(int u, int v)
    {
        switch (style)
        {
            case 0:
                return v == 0;
            case 1:
                return u == 0;
            case 2:
                return u == v;
            case 3:
                return u == 7 - v;
            case 4:
                return u == 0 || v == 0;
            case 5:
                return u == v || u == 7 - v;
            default:
                return false;
        }
    }

    @Override
    public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
                                      AffineTransform xform, RenderingHints hints)
    {
        return new PaintContext()
        {
            @Override
            public void dispose()
            {
            }

            @Override
            public ColorModel getColorModel()
            {
                return argbModel;
            }

            @Override
            public Raster getRaster(int x, int y, int w, int h)
            {
                WritableRaster raster = argbModel.createCompatibleWritableRaster(w, h);
                int[] row = new int[w];
                for (int j = 0; j < h; j++)
                {
                    int v = (y + j - originY) & 7;
                    for (int i = 0; i < w; i++)
                    {
                        row[i] = isLine((x + i - originX) & 7, v) ? argb : 0;
                    }
                    raster.setDataElements(0, j, w, 1, row);
                }
                return raster;
            }
        };
    }

    @Override
    public int getTransparency()
    {
        return Transparency.TRANSLUCENT;
    }
}
