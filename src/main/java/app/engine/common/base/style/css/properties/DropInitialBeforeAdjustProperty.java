/*
 * Defines drop-initial-before-adjust, which takes one of the keywords before-edge,
 * text-before-edge, central, middle, hanging and mathematical or a number with a unit; the
 * inherited parser reads both, and results are tagged DROP_INITIAL_BEFORE_ADJUST.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.KeywordValueParser;
import tables.StringKeyedTable;

public class DropInitialBeforeAdjustProperty extends KeywordValueParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("before-edge", ColorConstants.BEFORE_EDGE);
		KEYWORDS.put("text-before-edge", ColorConstants.TEXT_BEFORE_EDGE);
		KEYWORDS.put("central", ColorConstants.CENTRAL);
		KEYWORDS.put("middle", ColorConstants.MIDDLE);
		KEYWORDS.put("hanging", ColorConstants.HANGING);
		KEYWORDS.put("mathematical", ColorConstants.MATHEMATICAL);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "drop-initial-before-adjust";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.DROP_INITIAL_BEFORE_ADJUST;
	}
}
