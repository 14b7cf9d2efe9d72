/*
 * Maps the four line-break keywords to LineBreak constants and back. assign passes the text
 * through StringUtils2.toLower, finds its position in KEYWORDS and stores the matching constant in
 * the first slot of the caller's array. format switches on the value's getValue code to return the
 * keyword.
 */
package css.keywords;

import app.array2.StringUtils2;
import app.drawing.options.LineBreak;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class LineBreakMapper extends KeywordParser
{

  private static final KeywordTable KEYWORDS = new KeywordTable("auto", "loose", "normal", "strict");

  @Override
  public final boolean assign(
      String text,
      CssValue[] result)
  {
    LineBreak[] results = (LineBreak[]) result;
    // Case numbers are KEYWORDS positions, so "Strict" becomes "strict" at index 3 and yields
    // STRICT. Text that is not in the table throws, so assign never returns false.
    switch (LineBreakMapper.KEYWORDS.indexOf(StringUtils2.toLower(text)))
    {
      case 0:
        results[0] = LineBreak.AUTO;
        return true;
      case 1:
        results[0] = LineBreak.LOOSE;
        return true;
      case 2:
        results[0] = LineBreak.NORMAL;
        return true;
      case 3:
        results[0] = LineBreak.STRICT;
        return true;
      default:
        throw new ArgumentException("value");
    }
  }

  @Override
  public final String format(
      CssValue value)
  {
    switch (((LineBreak) value).getValue())
    {
      case 0:
        return "auto";
      case 1:
        return "loose";
      case 2:
        return "normal";
      case 3:
        return "strict";
      default:
        throw new ArgumentException("value");
    }
  }
}
