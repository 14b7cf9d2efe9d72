/*
 * Defines font-style as an identifier-only property: normal, italic and oblique, each mapped to its
 * ColorConstants item, with parsed results tagged FONT_STYLE.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class FontStyleProperty extends IdentifierValueParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("normal", ColorConstants.NORMAL);
		KEYWORDS.put("italic", ColorConstants.ITALIC);
		KEYWORDS.put("oblique", ColorConstants.OBLIQUE);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "font-style";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.FONT_STYLE;
	}
}
