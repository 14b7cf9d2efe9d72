/*
 * Builds a MeasuredFont from a LOGFONT Frame using its trimmed face name, a size from the
 * height's magnitude (a negative LOGFONT height gives the character height), and a style mask
 * handed to the shared FontManager's createFontNoFallback.
 */
package graphics.convert;

import app.codec.stream.FontManager;
import drawing.paint.MeasuredFont;
import app.array2.MathOps;
import app.array2.StringUtils2;
import app.codec.model.Frame;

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
  public static MeasuredFont convertLegacyFont(final Frame logFont)
  {
    final String logicalName = StringUtils2.trim(logFont.getLabel());
    final float size = MathOps.absInt(logFont.getPriority());
    int style = 0;
    // A weight of 700 or more sets bit 1, so 700 is bold and 699 is not; the other three flags
    // count only their low 8 bits.
    if (logFont.getTicks() >= 700)
    {
      style = style | 1;
    }
    if ((logFont.getMidByte() & 0xFF) > 0)
    {
      style = style | 2;
    }
    if ((logFont.getHighByte() & 0xFF) > 0)
    {
      style = style | 4;
    }
    if ((logFont.getFlagByte() & 0xFF) > 0)
    {
      style = style | 8;
    }

    final MeasuredFont font =
        FontManager.getInstance()
                   .createFontNoFallback(logicalName, size, style);
    return font;
  }
}
