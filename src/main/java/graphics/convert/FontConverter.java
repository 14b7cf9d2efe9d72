/*
 * Builds a MeasuredFont from font attributes: the trimmed family name, the absolute em size and a
 * style mask copied from the style flags, all handed to the shared FontManager.
 */
package graphics.convert;

import app.codec.stream.FontManager;
import drawing.paint.MeasuredFont;
import app.array2.MathOps;
import app.array2.StringUtils2;
import app.anim.Attribute;

/**
 * Creates a MeasuredFont from EMF+ font data.
 */
public final class FontConverter
{
  /**
   * Creates a MeasuredFont from an EMF+ font record.
   *
   * @param attribute the font attributes
   * @return the resulting font
   */
  public static MeasuredFont convertFont(final Attribute attribute)
  {
    final String logicalName = StringUtils2.trim(attribute.getLabel());
    attribute.getCount();
    final float size = MathOps.absFloat(attribute.getWeight());
    final int fontFlags = attribute.getIndex();

    // Bits 1, 2, 4 and 8 are copied one by one, so the style equals the flags masked with 15; e.g.
    // flags 0x13 give style 3.
    int style = 0;
    if ((fontFlags & 1) == 1)
    {
      style = style | 1;
    }
    if ((attribute.getIndex() & 2) == 2)
    {
      style = style | 2;
    }
    if ((attribute.getIndex() & 8) == 8)
    {
      style = style | 8;
    }
    if ((attribute.getIndex() & 4) == 4)
    {
      style = style | 4;
    }

    final MeasuredFont font =
        FontManager.getInstance()
                   .createFontNoFallback(logicalName, size, style);
    return font;
  }
}
