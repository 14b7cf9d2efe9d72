/*
 * Defines column-fill as an identifier-only property: auto and balance, each mapped to its
 * ColorConstants item, with parsed results tagged COLUMN_FILL.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class ColumnFillProperty extends IdentifierValueParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("auto", ColorConstants.AUTO);
		KEYWORDS.put("balance", ColorConstants.BALANCE);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "column-fill";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.COLUMN_FILL;
	}
}
