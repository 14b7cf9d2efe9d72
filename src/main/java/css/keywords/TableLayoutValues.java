/*
 * Parses the table-layout keywords auto and fixed into TableLayout constants and writes them back
 * from a value's integer code. Each of the two orderings must stay in step with its own side.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.keywords.TableLayout;
import app.array2.StringUtils;
import css.values.CssValue;
import css.keywords.KeywordTable;

final class TableLayoutValues extends KeywordParser
{
  private final static KeywordTable keywords=new KeywordTable("auto","fixed");

  @Override public final boolean tryParse(final String key, final CssValue[] target)
  {
    final TableLayout[] t=(TableLayout[])target;

    switch (keywords.indexOf(StringUtils.toLower(key)))
    {
      case 0: t[0]=TableLayout.AUTO; return true;
      case 1: t[0]=TableLayout.FIXED; return true;
      default: throw new ArgumentException("value");
    }
  }

  @Override public final String toKeyword(final CssValue value)
  {
    // codes follow the value type's order, not the keyword table's
    switch (((TableLayout)value).getValue())
    {
      // Code 0 is fixed and code 1 is auto, the reverse of the table's 0 auto, 1 fixed. So "auto"
      // parses at index 0 but is written from code 1.
      case 0: return "fixed";
      case 1: return "auto";
      default: throw new ArgumentException("value");
    }
  }
}
