/*
 * Parses the marquee keywords scroll, slide and alternate into Marquee constants, and formats a
 * Marquee back to a keyword by its index.
 */
package css.keywords;

import css.values.CssValue;
import app.array2.StringUtils2;
import app.drawing.options.Marquee;
import css.values.ComponentLookup;
import psd.error.ArgumentException;

final class MarqueeHandler extends KeywordParser {
   /**
    * indexOf gives 0, 1 or 2 for these spellings, which select the cases in parse.
    */
   private static final KeywordTable keywords = new KeywordTable(
      "scroll",
      "slide",
      "alternate"
   );
   @Override
   public final boolean parse(String value, CssValue[] values) {
      Marquee[] result = (Marquee[]) values;
      // For example, "Slide" is lowercased, found at index 1, and stored as Marquee.SLIDE in
      // result[0].
      int index = keywords.indexOf(StringUtils2.toLower(value));
      switch(index) {
      case 0: result[0] = Marquee.SCROLL; return true;
      case 1: result[0] = Marquee.SLIDE; return true;
      case 2: result[0] = Marquee.ALTERNATE; return true;
      // parse reports unknown input with the message "token", while format uses "value".
      default: throw new ArgumentException("token");
      }
   }
   @Override
   public final String format(CssValue value) {
      // Only indexes 0 to 2 produce a keyword; any other throws ArgumentException.
      int index = ((Marquee)value).getIndex();
      switch(index) {
      case 0: return "scroll";
      case 1: return "slide";
      case 2: return "alternate";
      default: throw new ArgumentException("value");
      }
   }
}
