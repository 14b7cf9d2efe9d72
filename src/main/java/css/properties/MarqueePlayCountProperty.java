/*
 * Parses marquee-play-count with the count parser, adding the keyword infinite through a one-entry
 * table and tagging results with MARQUEE_PLAY_COUNT.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.KeywordValueParser;
import tables.StringKeyedTable;

public class MarqueePlayCountProperty extends KeywordValueParser {
   /**
    * Filled once in the static block and returned to every instance through getKeywords.
    */
   private static StringKeyedTable<CodedItem> VALUES = new StringKeyedTable<>();

   static {
      VALUES.put("infinite", ColorConstants.INFINITE);
   }

   @Override
   public String getName() {
      return "marquee-play-count";
   }

   @Override
   public StringKeyedTable<CodedItem> getKeywords() {
      return VALUES;
   }

   @Override
   public PropertyId getResultType() {
      return PropertyId.MARQUEE_PLAY_COUNT;
   }
}
