/*
 * Declares the border-image-source property, whose parsing comes from GradientParser; its keyword
 * table adds only none, mapped to ColorConstants.NONE.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.GradientParser;
import tables.StringKeyedTable;

public class BorderImageSourceProperty extends GradientParser {
    /**
     * Static, so one table is filled when the class loads and shared by every instance.
     */
    private static StringKeyedTable<CodedItem> values = new StringKeyedTable<>();

   @Override
	public String getName() {
        return "border-image-source";
    }

   @Override
	public PropertyId getResultType() {
        return PropertyId.BORDER_IMAGE_SOURCE;
    }

   @Override
	public StringKeyedTable<CodedItem> getKeywords() {
        return values;
    }

    static {        
        values.put("none", ColorConstants.NONE);
    }    
}
