/*
 * Defines text-overflow as an identifier-only property: clip and ellipsis, each mapped to its
 * ColorConstants item, with parsed results tagged TEXT_OVERFLOW.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class TextOverflowProperty extends IdentifierValueParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("clip", ColorConstants.CLIP);
		KEYWORDS.put("ellipsis", ColorConstants.ELLIPSIS);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "text-overflow";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.TEXT_OVERFLOW;
	}
}
