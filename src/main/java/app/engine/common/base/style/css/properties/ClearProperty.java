/*
 * Defines clear as an identifier-only property: none, left, right and both, each mapped to its
 * ColorConstants item, with parsed results tagged CLEAR.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class ClearProperty extends IdentifierValueParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("none", ColorConstants.NONE);
		KEYWORDS.put("left", ColorConstants.LEFT);
		KEYWORDS.put("right", ColorConstants.RIGHT);
		KEYWORDS.put("both", ColorConstants.BOTH);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "clear";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.CLEAR;
	}
}
