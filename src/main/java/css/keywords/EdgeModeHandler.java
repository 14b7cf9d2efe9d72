/*
 * Maps the five edge mode keywords to EdgeMode constants when parsing, and maps an EdgeMode index
 * back to a keyword when formatting.
 */
package css.keywords;

import css.values.CssValue;
import app.array2.StringUtils2;
import app.drawing.options.EdgeMode;
import css.values.ComponentLookup;
import psd.error.ArgumentException;

final class EdgeModeHandler extends KeywordParser {
   /**
    * The order here fixes the case numbers used in parse, from 0 for "none" to 4 for "edges".
    */
   private static final KeywordTable keywords = new KeywordTable(
      "none",
      "objects",
      "spaces",
      "ink",
      "edges"
   );
   @Override
   public final boolean parse(String value, CssValue[] values) {
      EdgeMode[] result = (EdgeMode[]) values;
      // For example, "INK" is lowercased to "ink", found at index 3, and stored as EdgeMode.INK.
      int index = keywords.indexOf(StringUtils2.toLower(value));
      switch(index) {
      case 0: result[0] = EdgeMode.NONE; return true;
      case 1: result[0] = EdgeMode.OBJECTS; return true;
      case 2: result[0] = EdgeMode.SPACES; return true;
      case 3: result[0] = EdgeMode.INK; return true;
      case 4: result[0] = EdgeMode.EDGES; return true;
      // Anything outside the table throws, so a true return always means result[0] was set.
      default: throw new ArgumentException("value");
      }
   }
   @Override
   public final String format(CssValue value) {
      // The keyword is chosen by the value's getIndex, so values outside 0 to 4 are rejected.
      int index = ((EdgeMode)value).getIndex();
      switch(index) {
      case 0: return "none";
      case 1: return "objects";
      case 2: return "spaces";
      case 3: return "ink";
      case 4: return "edges";
      default: throw new ArgumentException("value");
      }
   }
}
