/*
 * Translates word-break keywords to WordBreak constants and back. tryParse finds the key's
 * position in the keyword table after toLower and stores the matching constant in target[0].
 * toKeyword maps the value's code to its keyword.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.keywords.WordBreak;
import app.array2.StringUtils;
import css.values.CssValue;
import css.keywords.KeywordTable;

final class WordBreakValues extends KeywordParser
{
  private final static KeywordTable keywords=new KeywordTable("normal","break-all","keep-all");

  @Override public final boolean tryParse(final String key, final CssValue[] target)
  {
    final WordBreak[] t=(WordBreak[])target;

    switch (keywords.indexOf(StringUtils.toLower(key)))
    {
      case 0: t[0]=WordBreak.NORMAL; return true;
      case 1: t[0]=WordBreak.BREAK_ALL; return true;
      case 2: t[0]=WordBreak.KEEP_ALL; return true;
      default: throw new ArgumentException("value");
    }
  }

  @Override public final String toKeyword(final CssValue value)
  {
    // Here the codes follow the same order as the keyword table, so code 1 and table index 1 both
    // mean break-all.
    switch (((WordBreak)value).getValue())
    {
      case 0: return "normal";
      case 1: return "break-all";
      case 2: return "keep-all";
      default: throw new ArgumentException("value");
    }
  }
}
