/*
 * Maps the five white-space keywords to WhiteSpace constants and back. assign lowers the text,
 * finds its KEYWORDS position and writes the matching constant into result[0], which must be a
 * WhiteSpace[] with at least one element. format switches on getValue to return the keyword.
 */
package css.keywords;

import app.array2.StringUtils2;
import app.drawing.options.WhiteSpace;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class WhiteSpaceMapper extends KeywordParser
{

  private static final KeywordTable KEYWORDS = new KeywordTable("normal", "pre", "nowrap", "pre-wrap", "pre-line");

  @Override
  public final boolean assign(
      String text,
      CssValue[] result)
  {
    WhiteSpace[] results = (WhiteSpace[]) result;
    // "Pre-Wrap" lowers to "pre-wrap" at index 3, giving PRE_WRAP. An unlisted word such as
    // "break-spaces" reaches default and throws.
    switch (WhiteSpaceMapper.KEYWORDS.indexOf(StringUtils2.toLower(text)))
    {
      case 0:
        results[0] = WhiteSpace.NORMAL;
        return true;
      case 1:
        results[0] = WhiteSpace.PRE;
        return true;
      case 2:
        results[0] = WhiteSpace.NOWRAP;
        return true;
      case 3:
        results[0] = WhiteSpace.PRE_WRAP;
        return true;
      case 4:
        results[0] = WhiteSpace.PRE_LINE;
        return true;
      default:
        throw new ArgumentException("value");
    }
  }

  @Override
  public final String format(
      CssValue value)
  {
    switch (((WhiteSpace) value).getValue())
    {
      case 0:
        return "normal";
      case 1:
        return "pre";
      case 2:
        return "nowrap";
      case 3:
        return "pre-wrap";
      case 4:
        return "pre-line";
      default:
        throw new ArgumentException("value");
    }
  }
}
