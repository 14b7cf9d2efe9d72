/*
 * Reads the hide and show keywords into a Visibility value, and writes a Visibility value back out
 * as one of those keywords.
 */
package css.keywords;

import css.values.CssValue;
import app.array2.StringUtils2;
import app.drawing.options.Visibility;
import css.values.ComponentLookup;
import psd.error.ArgumentException;

final class VisibilityHandler extends KeywordParser {
   /**
    * Only these two spellings are accepted; indexOf gives 0 for "hide" and 1 for "show".
    */
   private static final KeywordTable keywords = new KeywordTable(
      "hide",
      "show"
   );
   @Override
   public final boolean parse(String value, CssValue[] values) {
      Visibility[] result = (Visibility[]) values;
      // Lowercasing first means "SHOW" also finds index 1 and stores Visibility.SHOW in result[0].
      int index = keywords.indexOf(StringUtils2.toLower(value));
      switch(index) {
      case 0: result[0] = Visibility.HIDE; return true;
      case 1: result[0] = Visibility.SHOW; return true;
      default: throw new ArgumentException("value");
      }
   }
   @Override
   public final String format(CssValue value) {
      // Any index other than 0 or 1 throws ArgumentException, so only two-state values can be
      // written.
      int index = ((Visibility)value).getIndex();
      switch(index) {
      case 0: return "show";
      case 1: return "hide";
      default: throw new ArgumentException("value");
      }
   }
}
