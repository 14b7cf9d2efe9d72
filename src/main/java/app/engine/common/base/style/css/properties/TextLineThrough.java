/*
 * Defines text-line-through as an identifier-only property: none, solid, double, dotted, dashed,
 * dot-dash, dot-dot-dash and wave, each mapped to its ColorConstants item, with parsed results
 * tagged TEXT_LINE_THROUGH.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class TextLineThrough extends IdentifierValueParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("none", ColorConstants.NONE);
		KEYWORDS.put("solid", ColorConstants.SOLID);
		KEYWORDS.put("double", ColorConstants.DOUBLE);
		KEYWORDS.put("dotted", ColorConstants.DOTTED);
		KEYWORDS.put("dashed", ColorConstants.DASHED);
		KEYWORDS.put("dot-dash", ColorConstants.DOT_DASH);
		KEYWORDS.put("dot-dot-dash", ColorConstants.DOT_DOT_DASH);
		KEYWORDS.put("wave", ColorConstants.WAVE);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "text-line-through";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.TEXT_LINE_THROUGH;
	}
}
