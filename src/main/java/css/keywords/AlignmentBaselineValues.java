/*
 * Converts the twelve alignment-baseline keywords to AlignmentBaseline constants and back.
 * tryParse finds the key's position in the table after toLower and stores the constant for that
 * position in target[0], writing nothing else. toKeyword maps an integer code to its keyword, with
 * cases in the same order as the table. Adding a keyword means extending the table, both switches
 * and the value type together.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.keywords.AlignmentBaseline;
import app.array2.StringUtils;
import css.values.CssValue;
import css.keywords.KeywordTable;

final class AlignmentBaselineValues extends KeywordParser
{
  private final static KeywordTable keywords=new KeywordTable("auto","baseline","before-edge","text-before-edge","central","middle","after-edge","text-after-edge","ideographic","alphabetic","hanging","mathematical");

  @Override public final boolean tryParse(final String key, final CssValue[] target)
  {
    final AlignmentBaseline[] t=(AlignmentBaseline[])target;

    // Positions run 0 to 11. For example, "Middle" becomes "middle" at index 5 and gives
    // AlignmentBaseline.MIDDLE, while a key absent from the table throws ArgumentException with
    // "token".
    switch (keywords.indexOf(StringUtils.toLower(key)))
    {
      case 0: t[0]=AlignmentBaseline.AUTO; return true;
      case 1: t[0]=AlignmentBaseline.BASELINE; return true;
      case 2: t[0]=AlignmentBaseline.BEFORE_EDGE; return true;
      case 3: t[0]=AlignmentBaseline.TEXT_BEFORE_EDGE; return true;
      case 4: t[0]=AlignmentBaseline.CENTRAL; return true;
      case 5: t[0]=AlignmentBaseline.MIDDLE; return true;
      case 6: t[0]=AlignmentBaseline.AFTER_EDGE; return true;
      case 7: t[0]=AlignmentBaseline.TEXT_AFTER_EDGE; return true;
      case 8: t[0]=AlignmentBaseline.IDEOGRAPHIC; return true;
      case 9: t[0]=AlignmentBaseline.ALPHABETIC; return true;
      case 10: t[0]=AlignmentBaseline.HANGING; return true;
      case 11: t[0]=AlignmentBaseline.MATHEMATICAL; return true;
      default: throw new ArgumentException("token");
    }
  }

  @Override public final String toKeyword(final CssValue value)
  {
    // Code 9 returns "alphabetic", matching table index 9, and codes past 11 throw.
    switch (((AlignmentBaseline)value).getValue())
    {
      case 0: return "auto";
      case 1: return "baseline";
      case 2: return "before-edge";
      case 3: return "text-before-edge";
      case 4: return "central";
      case 5: return "middle";
      case 6: return "after-edge";
      case 7: return "text-after-edge";
      case 8: return "ideographic";
      case 9: return "alphabetic";
      case 10: return "hanging";
      case 11: return "mathematical";
      default: throw new ArgumentException("value");
    }
  }
}
