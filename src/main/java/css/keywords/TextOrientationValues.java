/*
 * Maps text-orientation keywords to TextOrientation constants and back. It uses one keyword table
 * for parsing and a parallel switch on the value's integer code for writing.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.keywords.TextOrientation;
import app.array2.StringUtils;
import css.values.CssValue;
import css.keywords.KeywordTable;

final class TextOrientationValues extends KeywordParser
{
  private final static KeywordTable keywords=new KeywordTable("mixed","upright","sideways-right","sideways-left","sideways","use-glyph-orientation");

  @Override public final boolean tryParse(final String key, final CssValue[] target)
  {
    final TextOrientation[] t=(TextOrientation[])target;

    // Each case number is the keyword's position in the table. "sideways" is index 4 and gives
    // SIDEWAYS, distinct from "sideways-right" at 2 and "sideways-left" at 3. Unknown keys throw
    // rather than return false.
    switch (keywords.indexOf(StringUtils.toLower(key)))
    {
      case 0: t[0]=TextOrientation.MIXED; return true;
      case 1: t[0]=TextOrientation.UPRIGHT; return true;
      case 2: t[0]=TextOrientation.SIDEWAYS_RIGHT; return true;
      case 3: t[0]=TextOrientation.SIDEWAYS_LEFT; return true;
      case 4: t[0]=TextOrientation.SIDEWAYS; return true;
      case 5: t[0]=TextOrientation.USE_GLYPH_ORIENTATION; return true;
      default: throw new ArgumentException("value");
    }
  }

  @Override public final String toKeyword(final CssValue value)
  {
    // Codes 0 to 5 follow the table order, so code 5 writes use-glyph-orientation.
    switch (((TextOrientation)value).getValue())
    {
      case 0: return "mixed";
      case 1: return "upright";
      case 2: return "sideways-right";
      case 3: return "sideways-left";
      case 4: return "sideways";
      case 5: return "use-glyph-orientation";
      default: throw new ArgumentException("value");
    }
  }
}
