/*
 * Maps the five justify-content keywords, flex-start through space-around, to JustifyContent
 * constants and back. assign finds the lowered text's KEYWORDS position and stores the matching
 * constant in result[0]. format switches on getValue to return the keyword. When keywords are
 * added, both switches must be kept in step with the table.
 */
package css.keywords;

import app.array2.StringUtils2;
import css.keywords.JustifyContent;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class JustifyContentMapper extends KeywordParser
{

  private static final KeywordTable KEYWORDS = new KeywordTable("flex-start",
      "flex-end",
      "center",
      "space-between",
      "space-around");

  @Override
  public final boolean assign(
      String text,
      CssValue[] result)
  {
    JustifyContent[] results = (JustifyContent[]) result;
    // For example, "Space-Between" lowers to index 3 and yields SPACE_BETWEEN. A miss throws
    // instead of returning false.
    switch (JustifyContentMapper.KEYWORDS.indexOf(StringUtils2.toLower(text)))
    {
      case 0:
        results[0] = JustifyContent.FLEX_START;
        return true;
      case 1:
        results[0] = JustifyContent.FLEX_END;
        return true;
      case 2:
        results[0] = JustifyContent.CENTER;
        return true;
      case 3:
        results[0] = JustifyContent.SPACE_BETWEEN;
        return true;
      case 4:
        results[0] = JustifyContent.SPACE_AROUND;
        return true;
      default:
        throw new ArgumentException("value");
    }
  }

  @Override
  public final String format(
      CssValue value)
  {
    switch (((JustifyContent) value).getValue())
    {
      case 0:
        return "flex-start";
      case 1:
        return "flex-end";
      case 2:
        return "center";
      case 3:
        return "space-between";
      case 4:
        return "space-around";
      default:
        throw new ArgumentException("value");
    }
  }
}
