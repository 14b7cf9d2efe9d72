/*
 * Parses the four background repeat keywords into BackgroundRepeat constants and formats a
 * BackgroundRepeat to a keyword by its index.
 */
package css.keywords;

import css.values.CssValue;
import app.array2.StringUtils2;
import app.drawing.options.BackgroundRepeat;
import css.values.ComponentLookup;
import psd.error.ArgumentException;

final class BackgroundRepeatHandler extends KeywordParser {
   /**
    * The table position, 0 to 3, selects the case in parse; spellings must match exactly after
    * lowercasing.
    */
   private static final KeywordTable keywords = new KeywordTable(
      "repeat",
      "repeat-x",
      "repeat-y",
      "no-repeat"
   );
   @Override
   public final boolean parse(String value, CssValue[] values) {
      BackgroundRepeat[] result = (BackgroundRepeat[]) values;
      // For example, "No-Repeat" lowercases to "no-repeat", gets index 3, and stores
      // BackgroundRepeat.NO_REPEAT.
      int index = keywords.indexOf(StringUtils2.toLower(value));
      switch(index) {
      case 0: result[0] = BackgroundRepeat.REPEAT; return true;
      case 1: result[0] = BackgroundRepeat.REPEAT_X; return true;
      case 2: result[0] = BackgroundRepeat.REPEAT_Y; return true;
      case 3: result[0] = BackgroundRepeat.NO_REPEAT; return true;
      // Input outside the table throws with the message "token" rather than returning false.
      default: throw new ArgumentException("token");
      }
   }
   @Override
   public final String format(CssValue value) {
      // format switches only on getIndex, so an index outside 0 to 3 throws ArgumentException.
      int index = ((BackgroundRepeat)value).getIndex();
      switch(index) {
      case 0: return "repeat-x";
      case 1: return "repeat-y";
      case 2: return "repeat";
      case 3: return "no-repeat";
      default: throw new ArgumentException("value");
      }
   }
}
