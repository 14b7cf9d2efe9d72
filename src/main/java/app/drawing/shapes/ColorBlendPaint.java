/*
 * Paint that stores a blend mode, a ratio and two colors, with any null color replaced by a fully
 * transparent color.
 */
package app.drawing.shapes;

import java.awt.Color;
import java.awt.Paint;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;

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

}
