/*
 * Gives the inherited keyword-or-length parser the border-right-width name, a keyword table of the
 * three named widths, and the result id the parsed value is filed under.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.KeywordValueParser;
import tables.StringKeyedTable;

public class BorderRightWidthProperty
		extends KeywordValueParser
{
	
	/**
	 * Holds only the named widths thin, medium and thick; it is built once at class load and
	 * shared by every instance through getKeywords.
	 */
	private static StringKeyedTable<CodedItem> VALUES = new StringKeyedTable<>();
	
	static {
		VALUES.put("thin", ColorConstants.THIN);
		VALUES.put("medium", ColorConstants.MEDIUM);
		VALUES.put("thick", ColorConstants.THICK);
	}
	
	@Override
	public String getName() {
		return "border-right-width";
	}
	
	
	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return VALUES;
	}
	
	@Override
	public PropertyId getResultType() {
		return PropertyId.BORDER_RIGHT_WIDTH;
	}
}
