/*
 * Supplies text-transform to the inherited identifier parser as a name, five keywords and a result
 * id; each accepted word maps to one ColorConstants item.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class TextTransformProperty
		extends IdentifierValueParser
{
	
	/**
	 * Filled once by the static block below, so the table is complete before any instance can hand
	 * it out through getKeywords.
	 */
	private static StringKeyedTable<CodedItem> VALUES = new StringKeyedTable<>();
	
	static {
		VALUES.put("capitalize", ColorConstants.CAPITALIZE);
		VALUES.put("uppercase", ColorConstants.UPPERCASE);
		VALUES.put("lowercase", ColorConstants.LOWERCASE);
		VALUES.put("none", ColorConstants.NONE);
		// full-width is accepted here in addition to the case-changing keywords and none.
		VALUES.put("full-width", ColorConstants.FULL_WIDTH);
	}
	
	@Override
	public String getName() {
		return "text-transform";
	}
	
	
	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return VALUES;
	}
	
	
	@Override
	public PropertyId getResultType() {
		return PropertyId.TEXT_TRANSFORM;
	}
}
