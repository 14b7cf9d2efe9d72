/*
 * Defines drop-initial-after-adjust, which takes one of the keywords central, middle, after-edge,
 * text-after-edge, ideographic, alphabetic and mathematical or a number with a unit; the inherited
 * parser reads both, and results are tagged DROP_INITIAL_AFTER_ADJUST.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.KeywordValueParser;
import tables.StringKeyedTable;

public class DropInitialAfterAdjustProperty extends KeywordValueParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("central", ColorConstants.CENTRAL);
		KEYWORDS.put("middle", ColorConstants.MIDDLE);
		KEYWORDS.put("after-edge", ColorConstants.AFTER_EDGE);
		KEYWORDS.put("text-after-edge", ColorConstants.TEXT_AFTER_EDGE);
		KEYWORDS.put("ideographic", ColorConstants.IDEOGRAPHIC);
		KEYWORDS.put("alphabetic", ColorConstants.ALPHABETIC);
		KEYWORDS.put("mathematical", ColorConstants.MATHEMATICAL);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "drop-initial-after-adjust";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.DROP_INITIAL_AFTER_ADJUST;
	}
}
