/*
 * Defines border-left-style as an identifier-only property over ten line-style keywords, none
 * through outset, each mapped to its ColorConstants item and reported as BORDER_LEFT_STYLE.
 */
package css.properties;

import app.layout.model.PropertyId;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;

public class BorderLeftStyle extends IdentifierValueParser {

	/**
	 * This static table is shared by every instance and filled once at class load. none and hidden
	 * are separate keys with separate constants, so the two stay distinct after parsing.
	 */
	private static StringKeyedTable<CodedItem> VALUES = new StringKeyedTable<CodedItem>();
	
	static {
		VALUES.put("none", ColorConstants.NONE);
		VALUES.put("hidden", ColorConstants.HIDDEN);
		VALUES.put("dotted", ColorConstants.DOTTED);
		VALUES.put("dashed", ColorConstants.DASHED);
		VALUES.put("solid", ColorConstants.SOLID);
		VALUES.put("double", ColorConstants.DOUBLE);
		VALUES.put("groove", ColorConstants.GROOVE);
		VALUES.put("ridge", ColorConstants.RIDGE);
		VALUES.put("inset", ColorConstants.INSET);
		VALUES.put("outset", ColorConstants.OUTSET);
	}
	
	@Override
	public String getName() {
		return "border-left-style";
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return VALUES;
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.BORDER_LEFT_STYLE;
	}

}
