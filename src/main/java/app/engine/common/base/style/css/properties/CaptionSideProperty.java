/*
 * Defines caption-side as an identifier-only property: top, bottom, before, after, left and right,
 * each mapped to its ColorConstants item, with parsed results tagged CAPTION_SIDE.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class CaptionSideProperty extends IdentifierValueParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("top", ColorConstants.TOP);
		KEYWORDS.put("bottom", ColorConstants.BOTTOM);
		KEYWORDS.put("before", ColorConstants.BEFORE);
		KEYWORDS.put("after", ColorConstants.AFTER);
		KEYWORDS.put("left", ColorConstants.LEFT);
		KEYWORDS.put("right", ColorConstants.RIGHT);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "caption-side";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.CAPTION_SIDE;
	}
}
