/*
 * Defines overflow-wrap as an identifier-only property: normal, break-word and anywhere, each
 * mapped to its ColorConstants item, with parsed results tagged OVERFLOW_WRAP.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class OverflowWrapProperty extends IdentifierValueParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("normal", ColorConstants.NORMAL);
		KEYWORDS.put("break-word", ColorConstants.BREAK_WORD);
		KEYWORDS.put("anywhere", ColorConstants.ANYWHERE);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "overflow-wrap";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.OVERFLOW_WRAP;
	}
}
