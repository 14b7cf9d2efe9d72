/*
 * Defines resize as an identifier-only property: none, both, horizontal and vertical, each mapped
 * to its ColorConstants item, with parsed results tagged RESIZE.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class ResizeProperty extends IdentifierValueParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("none", ColorConstants.NONE);
		KEYWORDS.put("both", ColorConstants.BOTH);
		KEYWORDS.put("horizontal", ColorConstants.HORIZONTAL);
		KEYWORDS.put("vertical", ColorConstants.VERTICAL);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "resize";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.RESIZE;
	}
}
