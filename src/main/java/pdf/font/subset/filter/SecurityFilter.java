/*
 * Decides from a TrueType font's style flags, read through BitUtil, whether the font is skipped.
 */
package pdf.font.subset.filter;

import app.font.model.Condition;
import font.table.BitUtil;
import font.table.StyleFlags;
import font.table.TrueTypeFont;

final class SecurityFilter implements Condition
{
  private final TrueTypeFont document;

  public SecurityFilter(TrueTypeFont font)
  {
    this.document = font;
  }

  @Override
  public final boolean shouldSkip()
  {
    StyleFlags flags = BitUtil.fromFont(this.document);
    // Default flags always skip. Non-default flags keep the font only when they are symbolic or
    // oblique; any other combination is skipped.
    if (!flags.isDefault())
    {
      if (flags.isSymbolic())
      {
        return false;
      }
      if (flags.isOblique())
      {
        return false;
      }
    }
    return true;
  }
}
