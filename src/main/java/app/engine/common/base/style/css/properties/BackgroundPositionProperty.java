/*
 * Defines background-position as a list of values read one by one: the keywords left, center,
 * right, top and bottom, numbers with units, strings and urls. Results are tagged
 * BACKGROUND_POSITION.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import tables.StringKeyedTable;

public class BackgroundPositionProperty extends ValueListParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("left", ColorConstants.LEFT);
		KEYWORDS.put("center", ColorConstants.CENTER);
		KEYWORDS.put("right", ColorConstants.RIGHT);
		KEYWORDS.put("top", ColorConstants.TOP);
		KEYWORDS.put("bottom", ColorConstants.BOTTOM);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "background-position";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.BACKGROUND_POSITION;
	}
}
