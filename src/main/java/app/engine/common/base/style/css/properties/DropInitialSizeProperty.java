/*
 * Defines drop-initial-size, which takes the keyword auto or a number with a unit; the inherited
 * parser reads both, and results are tagged DROP_INITIAL_SIZE.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.KeywordValueParser;
import tables.StringKeyedTable;

public class DropInitialSizeProperty extends KeywordValueParser {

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
		return "drop-initial-size";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.DROP_INITIAL_SIZE;
	}
}
