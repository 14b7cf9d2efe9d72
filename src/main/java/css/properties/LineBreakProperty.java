/*
 * Parses line-break, mapping the keywords auto, loose, normal and strict to their constants, and
 * tags results with LINE_BREAK.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class LineBreakProperty extends IdentifierValueParser {
   /**
    * Built once in the static block and shared by all instances through getKeywords, so adding a
    * keyword here affects every instance.
    */
   private static StringKeyedTable<CodedItem> VALUES = new StringKeyedTable<>();

   static {
      VALUES.put("auto", ColorConstants.AUTO);
      VALUES.put("loose", ColorConstants.LOOSE);
      VALUES.put("normal", ColorConstants.NORMAL);
      VALUES.put("strict", ColorConstants.STRICT);
   }

   @Override
   public String getName() {
      return "line-break";
   }

   @Override
   public StringKeyedTable<CodedItem> getKeywords() {
      return VALUES;
   }

   @Override
   public PropertyId getResultType() {
      return PropertyId.LINE_BREAK;
   }
}
