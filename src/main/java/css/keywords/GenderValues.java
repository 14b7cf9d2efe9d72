/*
 * Converts the keywords child, female and male to Gender constants and back. tryParse stores the
 * matched constant in target[0], and toKeyword reads the value's integer code.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.keywords.Gender;
import app.array2.StringUtils;
import css.values.CssValue;
import css.keywords.KeywordTable;

final class GenderValues extends KeywordParser
{
  private final static KeywordTable keywords=new KeywordTable("child","female","male");

  @Override public final boolean tryParse(final String key, final CssValue[] target)
  {
    // Only index 0 of the caller's array is written.
    final Gender[] t=(Gender[])target;

    // Case numbers are positions in keywords, so "MALE" becomes "male" after toLower, lands at 2
    // and yields Gender.MALE. Any other key throws ArgumentException.
    switch (keywords.indexOf(StringUtils.toLower(key)))
    {
      case 0: t[0]=Gender.CHILD; return true;
      case 1: t[0]=Gender.FEMALE; return true;
      case 2: t[0]=Gender.MALE; return true;
      default: throw new ArgumentException("token");
    }
  }

  @Override public final String toKeyword(final CssValue value)
  {
    // codes follow the value type's order, not the keyword table's
    switch (((Gender)value).getValue())
    {
      case 0: return "male";
      case 1: return "female";
      case 2: return "child";
      default: throw new ArgumentException("value");
    }
  }
}
