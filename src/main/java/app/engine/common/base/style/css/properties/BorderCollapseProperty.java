/*
 * Defines border-collapse as an identifier-only property: collapse and separate, each mapped to its
 * ColorConstants item, with parsed results tagged BORDER_COLLAPSE.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class BorderCollapseProperty extends IdentifierValueParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("collapse", ColorConstants.COLLAPSE);
		KEYWORDS.put("separate", ColorConstants.SEPARATE);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "border-collapse";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.BORDER_COLLAPSE;
	}
}
