/*
 * Defines font-weight, which takes one of the keywords normal, bold, bolder and lighter or a number
 * with a unit; the inherited parser reads both, and results are tagged FONT_WEIGHT.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.KeywordValueParser;
import tables.StringKeyedTable;

public class FontWeightProperty extends KeywordValueParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("normal", ColorConstants.NORMAL);
		KEYWORDS.put("bold", ColorConstants.BOLD);
		KEYWORDS.put("bolder", ColorConstants.BOLDER);
		KEYWORDS.put("lighter", ColorConstants.LIGHTER);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "font-weight";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.FONT_WEIGHT;
	}
}
