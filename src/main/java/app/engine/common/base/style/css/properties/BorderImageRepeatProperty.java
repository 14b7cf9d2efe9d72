/*
 * Defines border-image-repeat as a list of values read one by one: the keywords stretch, repeat,
 * round and space, numbers with units, strings and urls. Results are tagged BORDER_IMAGE_REPEAT.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import tables.StringKeyedTable;

public class BorderImageRepeatProperty extends ValueListParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("stretch", ColorConstants.STRETCH);
		KEYWORDS.put("repeat", ColorConstants.REPEAT);
		KEYWORDS.put("round", ColorConstants.ROUND);
		KEYWORDS.put("space", ColorConstants.SPACE);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "border-image-repeat";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.BORDER_IMAGE_REPEAT;
	}
}
