/*
 * Supplies the writing-mode keyword parser: an IdentifierValueParser subclass whose overrides hand
 * back the property name, a keyword table and PropertyId.WRITING_MODE as the result type.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class WritingModeValues extends IdentifierValueParser {
   private static StringKeyedTable<CodedItem> writingModeValues;

   @Override
   public String getName() {
      return "writing-mode";
   }

   @Override
   public StringKeyedTable<CodedItem> getKeywords() {
      return writingModeValues;
   }

   @Override
   public PropertyId getResultType() {
      return PropertyId.WRITING_MODE;
   }

   static {
      // The table is built once, when the class is initialised. Every instance returns this same
      // table from getKeywords, so a change to it affects all of them.
      writingModeValues = new StringKeyedTable<>();
      writingModeValues.put("horizontal-tb", ColorConstants.HORIZONTAL_TB);
      writingModeValues.put("vertical-rl", ColorConstants.VERTICAL_RL);
      writingModeValues.put("vertical-lr", ColorConstants.VERTICAL_LR);
   }
}
