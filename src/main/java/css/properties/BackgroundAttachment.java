/*
 * Defines background-attachment as an identifier-only property that accepts fixed and scroll, each
 * mapped to its ColorConstants item, with parsed results tagged BACKGROUND_ATTACHMENT.
 */
package css.properties;

import app.layout.model.PropertyId;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;

public class BackgroundAttachment extends IdentifierValueParser {

	/**
	 * The static block fills this once at class load, and every instance shares it through
	 * getKeywords.
	 */
	private static StringKeyedTable<CodedItem> VALUES = new StringKeyedTable<CodedItem>();
	
	static {
		VALUES.put("fixed", ColorConstants.FIXED);
		VALUES.put("scroll", ColorConstants.SCROLL);
	}
	
	@Override
	public String getName() {
		return "background-attachment";
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return VALUES;
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.BACKGROUND_ATTACHMENT;
	}

}
