/*
 * Maps the five strength keywords, x-low through x-high, to Strength constants and back. assign
 * looks up the lowered token's position in KEYWORDS and stores the matching constant in result[0].
 * format switches on the value's getValue code to return the keyword.
 */
package css.keywords;

import app.array2.StringUtils2;
import app.drawing.options.Strength;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class StrengthMapper extends KeywordParser
{

  private static final KeywordTable KEYWORDS = new KeywordTable("x-low", "low", "medium", "high", "x-high");

  @Override
  public final boolean assign(
      String token,
      CssValue[] result)
  {
    Strength[] results = (Strength[]) result;
    // Not lowercase sensitive
    switch (StrengthMapper.KEYWORDS.indexOf(StringUtils2.toLower(token)))
    {
      case 0:
        results[0] = Strength.X_LOW;
        return true;
      case 1:
        results[0] = Strength.LOW;
        return true;
      case 2:
        results[0] = Strength.MEDIUM;
        return true;
      case 3:
        results[0] = Strength.HIGH;
        return true;
      case 4:
        results[0] = Strength.X_HIGH;
        return true;
      // An unknown token throws ArgumentException naming "token" rather than returning false, so
      // callers see a failed lookup only as an exception.
      default:
        throw new ArgumentException("token");
    }
  }

  @Override
  public final String format(
      CssValue value)
  {
    // Any code other than 0 to 4 throws.
    switch (((Strength) value).getValue())
    {
      case 0:
        return "x-low";
      case 1:
        return "low";
      case 2:
        return "medium";
      case 3:
        return "high";
      case 4:
        return "x-high";
      default:
        throw new ArgumentException("value");
    }
  }
}
