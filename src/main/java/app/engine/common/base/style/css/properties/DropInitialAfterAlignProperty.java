/*
 * Defines drop-initial-after-align as an identifier-only property: baseline, use-script,
 * before-edge, text-before-edge, after-edge, text-after-edge, central, middle, ideographic,
 * alphabetic, hanging and mathematical, each mapped to its ColorConstants item, with parsed results
 * tagged DROP_INITIAL_AFTER_ALIGN.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class DropInitialAfterAlignProperty extends IdentifierValueParser {

	/**
	 * Static, so every instance shares this one table, which the static block below fills once
	 * when the class loads.
	 */
	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		// All keys are lowercase like those in the other keyword tables; FontProperty, for one,
		// lowercases a word before it looks it up in such a table.
		KEYWORDS.put("baseline", ColorConstants.BASELINE);
		KEYWORDS.put("use-script", ColorConstants.USE_SCRIPT);
		KEYWORDS.put("before-edge", ColorConstants.BEFORE_EDGE);
		KEYWORDS.put("text-before-edge", ColorConstants.TEXT_BEFORE_EDGE);
		KEYWORDS.put("after-edge", ColorConstants.AFTER_EDGE);
		KEYWORDS.put("text-after-edge", ColorConstants.TEXT_AFTER_EDGE);
		KEYWORDS.put("central", ColorConstants.CENTRAL);
		KEYWORDS.put("middle", ColorConstants.MIDDLE);
		KEYWORDS.put("ideographic", ColorConstants.IDEOGRAPHIC);
		KEYWORDS.put("alphabetic", ColorConstants.ALPHABETIC);
		KEYWORDS.put("hanging", ColorConstants.HANGING);
		KEYWORDS.put("mathematical", ColorConstants.MATHEMATICAL);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		// Hands back the shared table itself, not a copy, so anything put into it through this
		// getter changes the keywords for every instance.
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "drop-initial-after-align";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.DROP_INITIAL_AFTER_ALIGN;
	}
}
