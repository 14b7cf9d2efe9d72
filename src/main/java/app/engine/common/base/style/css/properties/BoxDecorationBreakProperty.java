/*
 * Defines box-decoration-break as an identifier-only property: slice and clone, each mapped to its
 * ColorConstants item, with parsed results tagged BOX_DECORATION_BREAK.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class BoxDecorationBreakProperty extends IdentifierValueParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("slice", ColorConstants.SLICE);
		KEYWORDS.put("clone", ColorConstants.CLONE);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "box-decoration-break";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.BOX_DECORATION_BREAK;
	}
}
