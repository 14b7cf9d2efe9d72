/*
 * Maps the three flex-wrap keywords to FlexWrap constants and back. assign lowers the token, finds
 * its KEYWORDS position and stores the matching constant in result[0]. format switches on getValue
 * to return the keyword.
 */
package css.keywords;

import app.array2.StringUtils2;
import css.keywords.FlexWrap;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class FlexWrapMapper extends KeywordParser
{

  private static final KeywordTable KEYWORDS = new KeywordTable("nowrap", "wrap", "wrap-reverse");

  @Override
  public final boolean assign(
      String token,
      CssValue[] result)
  {
    FlexWrap[] results = (FlexWrap[]) result;
    switch (FlexWrapMapper.KEYWORDS.indexOf(StringUtils2.toLower(token)))
    {
      case 0:
        results[0] = FlexWrap.NOWRAP;
        return true;
      case 1:
        results[0] = FlexWrap.WRAP;
        return true;
      case 2:
        results[0] = FlexWrap.WRAP_REVERSE;
        return true;
      default:
        // A token outside the table, such as "wrap-around", throws ArgumentException, so assign
        // never returns false.
        throw new ArgumentException("value");
    }
  }

  @Override
  public final String format(
      CssValue value)
  {
    switch (((FlexWrap) value).getValue())
    {
      case 0:
        return "nowrap";
      case 1:
        return "wrap";
      case 2:
        return "wrap-reverse";
      default:
        throw new ArgumentException("value");
    }
  }
}
