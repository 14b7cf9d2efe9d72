/*
 * Builds a MeasuredFont from a LogFont using its trimmed face name, a size from MathOps.toFontSize
 * on the height, and a style mask handed to the shared FontManager.
 */
package graphics.convert;

import app.codec.stream.FontManager;
import drawing.paint.MeasuredFont;
import app.array2.MathOps;
import app.array2.StringUtils2;
import app.docs.render.metafile.emf.LogFont;

/**
 * Creates a MeasuredFont from legacy MS Windows LOGFONT data.
 */
public final class LegacyFontConverter
{
  /**
   * Creates a MeasuredFont from a legacy font specification.
   *
   * @param logFont the legacy log font
   * @return the resulting font
   */
  public static MeasuredFont convertLegacyFont(final LogFont logFont)
  {
    final String logicalName = StringUtils2.trim(logFont.getFaceName());
    final float size = MathOps.toFontSize(logFont.getHeight());
    int style = 0;
    // A weight of 700 or more sets bit 1, so 700 is bold and 699 is not; the other three flags
    // count only their low 8 bits.
    if (logFont.getWeight() >= 700)
    {
      style = style | 1;
    }
    if ((logFont.getItalic() & 0xFF) > 0)
    {
      style = style | 2;
    }
    if ((logFont.getUnderline() & 0xFF) > 0)
    {
      style = style | 4;
    }
    if ((logFont.getStrikeOut() & 0xFF) > 0)
    {
      style = style | 8;
    }

    final MeasuredFont font =
        FontManager.getInstance()
                   .getFont(logicalName, size, style);
    return font;
  }
}
