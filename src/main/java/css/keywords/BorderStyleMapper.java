/*
 * Maps the ten border-style keywords to BorderStyle constants and back. assign lowers the text,
 * looks up its position in the alphabetically ordered KEYWORDS and writes the matching constant
 * into result[0]. format switches on the constant's getValue code to return the keyword.
 */
package css.keywords;

import app.array2.StringUtils2;
import app.drawing.options.BorderStyle;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class BorderStyleMapper extends KeywordParser
{

  /**
   * Table positions are alphabetical and are used only by assign's switch. They are not the
   * getValue codes that format switches on.
   */
  private static final KeywordTable KEYWORDS = new KeywordTable("dashed",
      "dotted",
      "double",
      "groove",
      "hidden",
      "inset",
      "none",
      "outset",
      "ridge",
      "solid");

  @Override
  public final boolean assign(
      String text,
      CssValue[] result)
  {
    BorderStyle[] results = (BorderStyle[]) result;
    switch (BorderStyleMapper.KEYWORDS.indexOf(StringUtils2.toLower(text)))
    {
      case 0:
        results[0] = BorderStyle.DASHED;
        return true;
      case 1:
        results[0] = BorderStyle.DOTTED;
        return true;
      case 2:
        results[0] = BorderStyle.DOUBLE;
        return true;
      case 3:
        results[0] = BorderStyle.GROOVE;
        return true;
      case 4:
        results[0] = BorderStyle.HIDDEN;
        return true;
      case 5:
        results[0] = BorderStyle.INSET;
        return true;
      case 6:
        results[0] = BorderStyle.NONE;
        return true;
      case 7:
        results[0] = BorderStyle.OUTSET;
        return true;
      case 8:
        results[0] = BorderStyle.RIDGE;
        return true;
      case 9:
        results[0] = BorderStyle.SOLID;
        return true;
      default:
        throw new ArgumentException("value");
    }
  }

  @Override
  public final String format(
      CssValue value)
  {
    // These codes run in a different order from KEYWORDS: "dotted" sits at table index 1 but is
    // returned for code 2. The two switches must therefore be edited separately rather than by
    // matching case numbers.
    switch (((BorderStyle) value).getValue())
    {
      case 0:
        return "none";
      case 1:
        return "hidden";
      case 2:
        return "dotted";
      case 3:
        return "dashed";
      case 4:
        return "solid";
      case 5:
        return "double";
      case 6:
        return "groove";
      case 7:
        return "ridge";
      case 8:
        return "inset";
      case 9:
        return "outset";
      default:
        throw new ArgumentException("value");
    }
  }
}
