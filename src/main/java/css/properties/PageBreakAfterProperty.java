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
	private static StringKeyedTable<CodedItem> LOCK = new StringKeyedTable<>();
	
	static {
		LOCK.put("auto", ColorConstants.AUTO);
		LOCK.put("always", ColorConstants.ALWAYS);
		LOCK.put("avoid", ColorConstants.AVOID);
		LOCK.put("left", ColorConstants.LEFT);
		LOCK.put("right", ColorConstants.RIGHT);
	}
	
	@Override
	public String getName() {
		return "page-break-after";
	}
	
	
	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return LOCK;
	}
	
	@Override
	public PropertyId getResultType() {
		return PropertyId.PAGE_BREAK_AFTER;
	}
	
}
