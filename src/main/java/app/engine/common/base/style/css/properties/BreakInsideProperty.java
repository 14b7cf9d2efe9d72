/*
 * Defines break-inside as an identifier-only property: auto, avoid, avoid-page, avoid-column and
 * avoid-region, each mapped to its ColorConstants item, with parsed results tagged BREAK_INSIDE.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class BreakInsideProperty extends IdentifierValueParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("auto", ColorConstants.AUTO);
		KEYWORDS.put("avoid", ColorConstants.AVOID);
		KEYWORDS.put("avoid-page", ColorConstants.AVOID_PAGE);
		KEYWORDS.put("avoid-column", ColorConstants.AVOID_COLUMN);
		KEYWORDS.put("avoid-region", ColorConstants.AVOID_REGION);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "break-inside";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.BREAK_INSIDE;
	}
}
