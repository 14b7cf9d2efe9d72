/*
 * Defines background-size as a list of values read one by one: the keywords auto, cover and
 * contain, numbers with units, strings and urls. Results are tagged BACKGROUND_SIZE.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import tables.StringKeyedTable;

public class BackgroundSizeProperty extends ValueListParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("auto", ColorConstants.AUTO);
		KEYWORDS.put("cover", ColorConstants.COVER);
		KEYWORDS.put("contain", ColorConstants.CONTAIN);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "background-size";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.BACKGROUND_SIZE;
	}
}
