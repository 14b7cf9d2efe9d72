/*
 * Defines ruby-align as an identifier-only property: auto, start, left, center, end, right,
 * distribute-letter, distribute-space and line-edge, each mapped to its ColorConstants item, with
 * parsed results tagged RUBY_ALIGN.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class RubyAlignProperty extends IdentifierValueParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("auto", ColorConstants.AUTO);
		KEYWORDS.put("start", ColorConstants.START);
		KEYWORDS.put("left", ColorConstants.LEFT);
		KEYWORDS.put("center", ColorConstants.CENTER);
		KEYWORDS.put("end", ColorConstants.END);
		KEYWORDS.put("right", ColorConstants.RIGHT);
		KEYWORDS.put("distribute-letter", ColorConstants.DISTRIBUTE_LETTER);
		KEYWORDS.put("distribute-space", ColorConstants.DISTRIBUTE_SPACE);
		KEYWORDS.put("line-edge", ColorConstants.LINE_EDGE);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "ruby-align";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.RUBY_ALIGN;
	}
}
