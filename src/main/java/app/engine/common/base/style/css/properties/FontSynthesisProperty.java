/*
 * Defines font-synthesis as a list of values read one by one: the keywords none, weight and style,
 * numbers with units, strings and urls. Results are tagged FONT_SYNTHESIS.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import tables.StringKeyedTable;

public class FontSynthesisProperty extends ValueListParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("none", ColorConstants.NONE);
		KEYWORDS.put("weight", ColorConstants.WEIGHT);
		KEYWORDS.put("style", ColorConstants.STYLE);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "font-synthesis";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.FONT_SYNTHESIS;
	}
}
