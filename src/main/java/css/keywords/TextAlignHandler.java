/*
 * Converts text alignment keywords into TextAlign values for the keyword parser, and converts
 * TextAlign values back into keywords.
 */
package css.keywords;

import css.values.CssValue;
import app.array2.StringUtils2;
import app.drawing.options.TextAlign;
import css.values.ComponentLookup;
import psd.error.ArgumentException;

final class TextAlignHandler extends KeywordParser {
   /**
    * A keyword's position in this table is its case number in parse: indexOf gives 0 for "left"
    * through 4 for "rightwards", and any other result falls to the default branch.
    */
   private static final KeywordTable keywords = new KeywordTable(
      "left",
      "center",
      "right",
      "leftwards",
      "rightwards"
   );
   @Override
   public final boolean parse(String value, CssValue[] values) {
      // The caller must pass an array whose runtime type is TextAlign[] with at least one slot, or
      // the cast or the store fails.
      TextAlign[] result = (TextAlign[]) values;
      // The input is lowercased before lookup, so "Center" finds index 1 and stores
      // TextAlign.CENTER.
      int index = keywords.indexOf(StringUtils2.toLower(value));
      switch(index) {
      case 0: result[0] = TextAlign.LEFT; return true;
      case 1: result[0] = TextAlign.CENTER; return true;
      case 2: result[0] = TextAlign.RIGHT; return true;
      case 3: result[0] = TextAlign.LEFTWARDS; return true;
      case 4: result[0] = TextAlign.RIGHTWARDS; return true;
      // Unknown keywords throw instead of returning false, so parse never signals failure through
      // its result.
      default: throw new ArgumentException("value");
      }
   }
   @Override
   public final String format(CssValue value) {
      int index = ((TextAlign)value).getIndex();
      switch(index) {
      case 0: return "left";
      case 1: return "center";
      case 2: return "right";
      case 3: return "leftwards";
      case 4: return "rightwards";
      default: throw new ArgumentException("value");
      }
   }
}
