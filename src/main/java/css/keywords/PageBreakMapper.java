/*
 * Maps the nine page-break keywords to PageBreak constants and back. assign passes the text
 * through StringUtils2.toLower, looks up its position in KEYWORDS and writes the matching constant
 * into result[0]. format switches on the constant's getValue code to return the keyword.
 */
package css.keywords;

import app.array2.StringUtils2;
import app.drawing.options.PageBreak;
import css.values.CssValue;
import css.keywords.KeywordTable;
import psd.error.ArgumentException;

final class PageBreakMapper extends KeywordParser
{

  private static final KeywordTable KEYWORDS = new KeywordTable("auto",
      "always",
      "avoid",
      "left",
      "right",
      "page",
      "column",
      "avoid-page",
      "avoid-column");

  @Override
  public final boolean assign(
      String text,
      CssValue[] result)
  {
    // The cast fails with ClassCastException unless the caller passed a PageBreak[]. Only slot 0
    // is written, so the array needs at least one element.
    PageBreak[] results = (PageBreak[]) result;
    // Cases follow KEYWORDS order: "AVOID-PAGE" lowers to "avoid-page" at index 7 and yields
    // AVOID_PAGE. Inserting a keyword into the table means renumbering every later case.
    switch (PageBreakMapper.KEYWORDS.indexOf(StringUtils2.toLower(text)))
    {
      case 0:
        results[0] = PageBreak.AUTO;
        return true;
      case 1:
        results[0] = PageBreak.ALWAYS;
        return true;
      case 2:
        results[0] = PageBreak.AVOID;
        return true;
      case 3:
        results[0] = PageBreak.LEFT;
        return true;
      case 4:
        results[0] = PageBreak.RIGHT;
        return true;
      case 5:
        results[0] = PageBreak.PAGE;
        return true;
      case 6:
        results[0] = PageBreak.COLUMN;
        return true;
      case 7:
        results[0] = PageBreak.AVOID_PAGE;
        return true;
      case 8:
        results[0] = PageBreak.AVOID_COLUMN;
        return true;
      default:
        throw new ArgumentException("value");
    }
  }

  @Override
  public final String format(
      CssValue value)
  {
    switch (((PageBreak) value).getValue())
    {
      case 0:
        return "auto";
      case 1:
        return "always";
      case 2:
        return "avoid";
      case 3:
        return "left";
      case 4:
        return "right";
      case 5:
        return "page";
      case 6:
        return "column";
      case 7:
        return "avoid-page";
      case 8:
        return "avoid-column";
      default:
        throw new ArgumentException("value");
    }
  }
}
