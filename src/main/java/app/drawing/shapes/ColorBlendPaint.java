/*
 * Hatch paint of a metafile brush: lines in the start colour over the end colour, with any null
 * color replaced by a fully transparent color. The mode picks the lines: 0 horizontal, 1 vertical,
 * 2 diagonals falling to the right, 3 diagonals rising to the right, 4 horizontal and vertical,
 * 5 both diagonals. The pattern cell is 8 device pixels of the metafile, that is 8 times the ratio
 * (logical units per device pixel) in user space, and is anchored at the user-space origin.
 */
package app.drawing.shapes;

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

final class ColorBlendPaint
  implements Paint
{
  /**
   * Uses the three-mask DirectColorModel constructor, so this model has no alpha channel.
   */
  private static ColorModel TRANSLUCENT_MODEL = new DirectColorModel(24, 16711680, 65280, 255);

  private static ColorModel RGB_MODEL = ColorModel.getRGBdefault();
  private static final Color TRANSPARENT = new Color(0.0F, 0.0F, 0.0F, 0.0F);
  private boolean translucent;
  private int mode;
  private float ratio;
  private Color startColor;
  private Color endColor;

  public ColorBlendPaint(int mode, float ratio, Color color)
  {
    this(mode, ratio, color, null);
  }

  public ColorBlendPaint(int mode, float ratio, Color startColor, Color endColor)
  {
    if (endColor == null)
      endColor = TRANSPARENT;
    if (startColor == null)
      startColor = TRANSPARENT;
    // Any color with alpha below 255 marks the paint translucent. A null color always does, since
    // it becomes the transparent color with alpha 0.
    if ((startColor.getAlpha() < 255) || (endColor.getAlpha() < 255))
      translucent = true;
    this.mode = mode;
    this.ratio = ratio;
    this.startColor = startColor;
    this.endColor = endColor;
  }

  /**
   * Whether the cell position (u, v), each 0 to 7, lies on a line of the mode's pattern.
   */
  private boolean isLine(int u, int v)
  {
    switch (mode)
    {
      case 0:
        return v == 4;
      case 1:
        return u == 4;
      case 2:
        return u == v;
      case 3:
        return u == 7 - v;
      case 4:
        return u == 4 || v == 4;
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
    final ColorModel model = translucent ? RGB_MODEL : TRANSLUCENT_MODEL;
    // The cell's edge in output pixels: 8 * ratio user units, scaled by the transform.
    final double cell = Math.max(1.0, 8 * ratio * Math.sqrt(Math.abs(xform.getDeterminant())));
    final double originX = xform.getTranslateX();
    final double originY = xform.getTranslateY();
    final int line = translucent ? startColor.getRGB() : startColor.getRGB() & 0xFFFFFF;
    final int ground = translucent ? endColor.getRGB() : endColor.getRGB() & 0xFFFFFF;
    return new PaintContext()
    {
      public void dispose()
      {
      }

      public ColorModel getColorModel()
      {
        return model;
      }

      public Raster getRaster(int x, int y, int w, int h)
      {
        WritableRaster raster = model.createCompatibleWritableRaster(w, h);
        int[] row = new int[w];
        for (int j = 0; j < h; j++)
        {
          // The cell position of a pixel, 0 to 7 on each axis.
          int v = (int) (floorMod(y + j - originY, cell) * 8 / cell);
          for (int i = 0; i < w; i++)
          {
            int u = (int) (floorMod(x + i - originX, cell) * 8 / cell);
            row[i] = isLine(u, v) ? line : ground;
          }
          raster.setDataElements(0, j, w, 1, row);
        }
        return raster;
      }
    };
  }

  private static double floorMod(double value, double cell)
  {
    double r = value % cell;
    return r < 0 ? r + cell : r;
  }

  public int getTransparency()
  {
    return translucent ? Transparency.TRANSLUCENT : Transparency.OPAQUE;
  }
}
