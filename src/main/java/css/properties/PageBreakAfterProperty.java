/*
 * Describes page-break-after for the inherited identifier parser: the five accepted keywords map
 * to ColorConstants items, and parsed values are reported as PropertyId.PAGE_BREAK_AFTER.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class PageBreakAfterProperty extends IdentifierValueParser
{
	
	/**
	 * Static and shared by all instances; keywords outside these five are not in the table the
	 * parser receives.
	 */
	private static StringKeyedTable<CodedItem> VALUES = new StringKeyedTable<>();
	
	static {
		VALUES.put("auto", ColorConstants.AUTO);
		VALUES.put("always", ColorConstants.ALWAYS);
		VALUES.put("avoid", ColorConstants.AVOID);
		VALUES.put("left", ColorConstants.LEFT);
		VALUES.put("right", ColorConstants.RIGHT);
	}
	
	@Override
	public String getName() {
		return "page-break-after";
	}
	
	
	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return VALUES;
	}
	
	@Override
	public PropertyId getResultType() {
		return PropertyId.PAGE_BREAK_AFTER;
	}
	
}
