/*
 * Defines marquee-direction as an identifier-only property: forward and reverse, each mapped to its
 * ColorConstants item, with parsed results tagged MARQUEE_DIRECTION.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class MarqueeDirectionProperty extends IdentifierValueParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("forward", ColorConstants.FORWARD);
		KEYWORDS.put("reverse", ColorConstants.REVERSE);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "marquee-direction";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.MARQUEE_DIRECTION;
	}
}
