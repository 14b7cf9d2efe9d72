/*
 * Defines font-stretch as an identifier-only property: normal, ultra-condensed, extra-condensed,
 * condensed, semi-condensed, semi-expanded, expanded, extra-expanded, ultra-expanded, wider and
 * narrower, each mapped to its ColorConstants item, with parsed results tagged FONT_STRETCH.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class FontStretchProperty extends IdentifierValueParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("normal", ColorConstants.NORMAL);
		KEYWORDS.put("ultra-condensed", ColorConstants.ULTRA_CONDENSED);
		KEYWORDS.put("extra-condensed", ColorConstants.EXTRA_CONDENSED);
		KEYWORDS.put("condensed", ColorConstants.CONDENSED);
		KEYWORDS.put("semi-condensed", ColorConstants.SEMI_CONDENSED);
		KEYWORDS.put("semi-expanded", ColorConstants.SEMI_EXPANDED);
		KEYWORDS.put("expanded", ColorConstants.EXPANDED);
		KEYWORDS.put("extra-expanded", ColorConstants.EXTRA_EXPANDED);
		KEYWORDS.put("ultra-expanded", ColorConstants.ULTRA_EXPANDED);
		KEYWORDS.put("wider", ColorConstants.WIDER);
		KEYWORDS.put("narrower", ColorConstants.NARROWER);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "font-stretch";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.FONT_STRETCH;
	}
}
