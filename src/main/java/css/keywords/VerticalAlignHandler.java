/*
 * Converts the baseline, sub and super keywords into VerticalAlign values and converts a
 * VerticalAlign back to a keyword by its index.
 */
package css.keywords;

import css.values.CssValue;
import app.array2.StringUtils2;
import app.drawing.options.VerticalAlign;
import css.values.ComponentLookup;
import psd.error.ArgumentException;

final class VerticalAlignHandler extends KeywordParser {
   /**
    * The three table positions, 0 to 2, are the case numbers parse switches on.
    */
   private static final KeywordTable keywords = new KeywordTable(
      "baseline",
      "sub",
      "super"
   );
   @Override
   public final boolean parse(String value, CssValue[] values) {
      VerticalAlign[] result = (VerticalAlign[]) values;
      // For example, "SUPER" lowercases to "super", gets index 2, and stores VerticalAlign.SUPER.
      int index = keywords.indexOf(StringUtils2.toLower(value));
      switch(index) {
      case 0: result[0] = VerticalAlign.BASELINE; return true;
      case 1: result[0] = VerticalAlign.SUB; return true;
      case 2: result[0] = VerticalAlign.SUPER; return true;
      // Unknown keywords throw with the message "token", so parse returns only true.
      default: throw new ArgumentException("token");
      }
   }
   @Override
   public final String format(CssValue value) {
      // The keyword comes from the value's getIndex, and anything outside 0 to 2 throws.
      int index = ((VerticalAlign)value).getIndex();
      switch(index) {
      case 0: return "baseline";
      case 1: return "sub";
      case 2: return "super";
      default: throw new ArgumentException("value");
      }
   }
}
