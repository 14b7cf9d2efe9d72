/*
 * Describes the visibility property for the inherited identifier parser: its name, the three
 * keywords it accepts mapped to ColorConstants items, and the PropertyId that parsed values are
 * reported under.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class VisibilityProperty
		extends IdentifierValueParser
{
	
	/**
	 * Static, so every instance shares one table filled once at class load; getKeywords returns
	 * this same table each time.
	 */
	private static StringKeyedTable<CodedItem> VALUES = new StringKeyedTable<>();
	
	static {
		VALUES.put("visible", ColorConstants.VISIBLE);
		VALUES.put("hidden", ColorConstants.HIDDEN);
		VALUES.put("collapse", ColorConstants.COLLAPSE);
	}
	
	@Override
	public String getName() {
		return "visibility";
	}
	
	
	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return VALUES;
	}
	
	@Override
	public PropertyId getResultType() {
		return PropertyId.VISIBILITY;
	}
}
