/*
 * Defines font-kerning as an identifier-only property: auto, normal and none, each mapped to its
 * ColorConstants item, with parsed results tagged FONT_KERNING.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class FontKerningProperty extends IdentifierValueParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("auto", ColorConstants.AUTO);
		KEYWORDS.put("normal", ColorConstants.NORMAL);
		KEYWORDS.put("none", ColorConstants.NONE);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "font-kerning";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.FONT_KERNING;
	}
}
