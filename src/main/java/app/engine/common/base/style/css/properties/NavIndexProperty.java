/*
 * Defines nav-index, which takes the keyword auto or a number with a unit; the inherited parser
 * reads both, and results are tagged NAV_INDEX.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.KeywordValueParser;
import tables.StringKeyedTable;

public class NavIndexProperty extends KeywordValueParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("auto", ColorConstants.AUTO);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "nav-index";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.NAV_INDEX;
	}
}
