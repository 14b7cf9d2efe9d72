/*
 * Defines box-sizing as an identifier-only property: content-box, padding-box and border-box, each
 * mapped to its ColorConstants item, with parsed results tagged BOX_SIZING.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class BoxSizingProperty extends IdentifierValueParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("content-box", ColorConstants.CONTENT_BOX);
		KEYWORDS.put("padding-box", ColorConstants.PADDING_BOX);
		KEYWORDS.put("border-box", ColorConstants.BORDER_BOX);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "box-sizing";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.BOX_SIZING;
	}
}
