/*
 * Maps page-break keywords to BreakValue constants and back for the keyword parser. tryParse looks
 * the key up in a fixed table and stores the matching constant in the first slot of the caller's
 * array. toKeyword turns a value's integer code back into its keyword.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.keywords.BreakValue;
import app.array2.StringUtils;
import css.values.CssValue;
import css.keywords.KeywordTable;

final class BreakValues extends KeywordParser
{
  private final static KeywordTable keywords=new KeywordTable("always","auto","avoid","left","right");

  /**
   * Writes only target[0], and target must really be a BreakValue[] or the cast throws. An unknown
   * keyword throws ArgumentException instead of returning false.
   */
  @Override public final boolean tryParse(final String key, final CssValue[] target)
  {
    final BreakValue[] t=(BreakValue[])target;

    switch (keywords.indexOf(StringUtils.toLower(key)))
    {
      case 0: t[0]=BreakValue.ALWAYS; return true;
      case 1: t[0]=BreakValue.AUTO; return true;
      case 2: t[0]=BreakValue.AVOID; return true;
      case 3: t[0]=BreakValue.LEFT; return true;
      case 4: t[0]=BreakValue.RIGHT; return true;
      default: throw new ArgumentException("value");
    }
  }

  @Override public final String toKeyword(final CssValue value)
  {
    // codes follow the value type's order, not the keyword table's
    switch (((BreakValue)value).getValue())
    {
      case 0: return "auto";
      case 1: return "always";
      case 2: return "avoid";
      case 3: return "left";
      case 4: return "right";
      default: throw new ArgumentException("value");
    }
  }
}
