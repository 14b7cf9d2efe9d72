/*
 * Defines direction as an identifier-only property: ltr and rtl, each mapped to its ColorConstants
 * item, with parsed results tagged DIRECTION.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class DirectionProperty extends IdentifierValueParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("ltr", ColorConstants.LTR);
		KEYWORDS.put("rtl", ColorConstants.RTL);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "direction";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.DIRECTION;
	}
}
