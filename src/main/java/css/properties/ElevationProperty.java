/*
 * Lists the keywords the elevation property accepts, each mapped to a shared constant. The table
 * is static and filled once when the class loads, and every getKeywords call returns that same
 * instance, so a change made through it is seen by all callers.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.CssPropertyBase;
import tables.StringKeyedTable;

public class ElevationProperty extends CssPropertyBase {
   private static StringKeyedTable<CodedItem> values = new StringKeyedTable<>();
   @Override
	public String getName() {
        return "elevation";
    }

   @Override
	public StringKeyedTable<CodedItem> getKeywords() {
        return values;
    }

   @Override
	public PropertyId getResultType() {
        return PropertyId.ELEVATION;
    }

    static {
    	values.put("below", ColorConstants.BELOW);
    	values.put("level", ColorConstants.LEVEL);
    	values.put("above", ColorConstants.ABOVE);
    	values.put("higher", ColorConstants.HIGHER);
    	values.put("lower", ColorConstants.LOWER);
    }
}
