/*
 * Defines dominant-baseline as an identifier-only property: auto, use-script, no-change,
 * reset-size, alphabetic, hanging, ideographic, mathematical, central, middle, text-after-edge and
 * text-before-edge, each mapped to its ColorConstants item, with parsed results tagged
 * DOMINANT_BASELINE.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class DominantBaselineProperty extends IdentifierValueParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("auto", ColorConstants.AUTO);
		KEYWORDS.put("use-script", ColorConstants.USE_SCRIPT);
		KEYWORDS.put("no-change", ColorConstants.NO_CHANGE);
		KEYWORDS.put("reset-size", ColorConstants.RESET_SIZE);
		KEYWORDS.put("alphabetic", ColorConstants.ALPHABETIC);
		KEYWORDS.put("hanging", ColorConstants.HANGING);
		KEYWORDS.put("ideographic", ColorConstants.IDEOGRAPHIC);
		KEYWORDS.put("mathematical", ColorConstants.MATHEMATICAL);
		KEYWORDS.put("central", ColorConstants.CENTRAL);
		KEYWORDS.put("middle", ColorConstants.MIDDLE);
		KEYWORDS.put("text-after-edge", ColorConstants.TEXT_AFTER_EDGE);
		KEYWORDS.put("text-before-edge", ColorConstants.TEXT_BEFORE_EDGE);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "dominant-baseline";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.DOMINANT_BASELINE;
	}
}
