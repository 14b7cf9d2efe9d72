/*
 * Defines max-width, which takes the keyword none or a number with a unit; the inherited parser
 * reads both, and results are tagged MAX_WIDTH.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.KeywordValueParser;
import tables.StringKeyedTable;

public class MaxWidthProperty extends KeywordValueParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("none", ColorConstants.NONE);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "max-width";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.MAX_WIDTH;
	}
}
