/*
 * Translates the page orientation keywords auto, landscape and portrait to Orientation constants
 * and back. Unknown keys or codes raise ArgumentException.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.keywords.Orientation;
import app.array2.StringUtils;
import css.values.CssValue;
import css.keywords.KeywordTable;

final class OrientationValues extends KeywordParser
{
  private final static KeywordTable keywords=new KeywordTable("auto","landscape","portrait");

  @Override public final boolean tryParse(final String key, final CssValue[] target)
  {
    final Orientation[] t=(Orientation[])target;

    // A match at index 2, as for "Portrait" after toLower, stores Orientation.PORTRAIT in
    // target[0].
    switch (keywords.indexOf(StringUtils.toLower(key)))
    {
      case 0: t[0]=Orientation.AUTO; return true;
      case 1: t[0]=Orientation.LANDSCAPE; return true;
      case 2: t[0]=Orientation.PORTRAIT; return true;
      default: throw new ArgumentException("value");
    }
  }

  @Override public final String toKeyword(final CssValue value)
  {
    // Codes 0 to 2 name the same keywords as table positions 0 to 2. A code outside that range
    // throws ArgumentException.
    switch (((Orientation)value).getValue())
    {
      case 0: return "auto";
      case 1: return "landscape";
      case 2: return "portrait";
      default: throw new ArgumentException("value");
    }
  }
}
