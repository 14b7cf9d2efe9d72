/*
 * Parses the border-width keywords medium, thick and thin into BorderWidth constants and writes a
 * value back as its keyword. Both directions throw ArgumentException on anything they do not know.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.keywords.BorderWidth;
import app.array2.StringUtils;
import css.values.CssValue;
import css.keywords.KeywordTable;

final class BorderWidthValues extends KeywordParser
{
  private final static KeywordTable keywords=new KeywordTable("medium","thick","thin");

  @Override public final boolean tryParse(final String key, final CssValue[] target)
  {
    final BorderWidth[] t=(BorderWidth[])target;

    // The table is alphabetical, so "thin" is index 2 here, while toKeyword reads thin from code
    // 0.
    switch (keywords.indexOf(StringUtils.toLower(key)))
    {
      case 0: t[0]=BorderWidth.MEDIUM; return true;
      case 1: t[0]=BorderWidth.THICK; return true;
      case 2: t[0]=BorderWidth.THIN; return true;
      default: throw new ArgumentException("value");
    }
  }

  @Override public final String toKeyword(final CssValue value)
  {
    // codes follow the value type's order, not the keyword table's
    switch (((BorderWidth)value).getValue())
    {
      case 0: return "thin";
      case 1: return "medium";
      case 2: return "thick";
      // Only codes 0 to 2 have keywords.
      default: throw new ArgumentException("value");
    }
  }
}
