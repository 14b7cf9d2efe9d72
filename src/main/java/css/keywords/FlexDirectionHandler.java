/*
 * Turns flex direction keywords into FlexDirection constants for the keyword parser, and turns a
 * FlexDirection back into its keyword by index.
 */
package css.keywords;

import css.values.CssValue;
import app.array2.StringUtils2;
import app.drawing.options.FlexDirection;
import css.values.ComponentLookup;
import psd.error.ArgumentException;

final class FlexDirectionHandler extends KeywordParser {
   /**
    * Hyphenated spellings must match exactly after lowercasing; the table position, 0 to 3,
    * selects the case in parse.
    */
   private static final KeywordTable keywords = new KeywordTable(
      "row",
      "row-reverse",
      "column",
      "column-reverse"
   );
   @Override
   public final boolean parse(String value, CssValue[] values) {
      FlexDirection[] result = (FlexDirection[]) values;
      // For example, "Column-Reverse" becomes "column-reverse", gets index 3, and stores
      // FlexDirection.COLUMN_REVERSE.
      int index = keywords.indexOf(StringUtils2.toLower(value));
      switch(index) {
      case 0: result[0] = FlexDirection.ROW; return true;
      case 1: result[0] = FlexDirection.ROW_REVERSE; return true;
      case 2: result[0] = FlexDirection.COLUMN; return true;
      case 3: result[0] = FlexDirection.COLUMN_REVERSE; return true;
      // Unmatched input, including an underscore spelling such as "row_reverse", throws
      // ArgumentException instead of returning false.
      default: throw new ArgumentException("value");
      }
   }
   @Override
   public final String format(CssValue value) {
      // format relies only on getIndex, so any index outside 0 to 3 throws.
      int index = ((FlexDirection)value).getIndex();
      switch(index) {
      case 0: return "row";
      case 1: return "row-reverse";
      case 2: return "column";
      case 3: return "column-reverse";
      default: throw new ArgumentException("value");
      }
   }
}
