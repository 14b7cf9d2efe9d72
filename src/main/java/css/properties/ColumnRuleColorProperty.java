/*
 * Handles column-rule-color by reusing the color parser and tagging its results with
 * COLUMN_RULE_COLOR.
 */
package css.properties;

import app.layout.model.PropertyId;
import color.parse.CssColorParser;

public class ColumnRuleColorProperty extends CssColorParser {
   @Override
   public String getName() {
      return "column-rule-color";
   }

   @Override
   public PropertyId getResultType() {
      return PropertyId.COLUMN_RULE_COLOR;
   }
}
