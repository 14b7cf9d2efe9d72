/*
 * Defines line-stacking as a list of values read one by one: the keywords exclude-ruby,
 * include-ruby, inline-line-height, block-line-height, max-height, grid-height, consider-shifts and
 * disregard-shifts, numbers with units, strings and urls. Results are tagged LINE_STACKING.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import tables.StringKeyedTable;

public class LineStackingProperty extends ValueListParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("exclude-ruby", ColorConstants.EXCLUDE_RUBY);
		KEYWORDS.put("include-ruby", ColorConstants.INCLUDE_RUBY);
		KEYWORDS.put("inline-line-height", ColorConstants.INLINE_LINE_HEIGHT);
		KEYWORDS.put("block-line-height", ColorConstants.BLOCK_LINE_HEIGHT);
		KEYWORDS.put("max-height", ColorConstants.MAX_HEIGHT);
		KEYWORDS.put("grid-height", ColorConstants.GRID_HEIGHT);
		KEYWORDS.put("consider-shifts", ColorConstants.CONSIDER_SHIFTS);
		KEYWORDS.put("disregard-shifts", ColorConstants.DISREGARD_SHIFTS);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "line-stacking";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.LINE_STACKING;
	}
}
