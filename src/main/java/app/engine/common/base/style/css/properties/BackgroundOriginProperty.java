/*
 * Defines background-origin as an identifier-only property: border-box, padding-box and
 * content-box, each mapped to its ColorConstants item, with parsed results tagged
 * BACKGROUND_ORIGIN.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class BackgroundOriginProperty extends IdentifierValueParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("border-box", ColorConstants.BORDER_BOX);
		KEYWORDS.put("padding-box", ColorConstants.PADDING_BOX);
		KEYWORDS.put("content-box", ColorConstants.CONTENT_BOX);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "background-origin";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.BACKGROUND_ORIGIN;
	}
}
