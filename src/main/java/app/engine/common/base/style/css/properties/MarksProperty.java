/*
 * Defines marks as a list of values read one by one: the keywords none, crop and cross, numbers
 * with units, strings and urls. Results are tagged MARKS.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import tables.StringKeyedTable;

public class MarksProperty extends ValueListParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("none", ColorConstants.NONE);
		KEYWORDS.put("crop", ColorConstants.CROP);
		KEYWORDS.put("cross", ColorConstants.CROSS);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "marks";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.MARKS;
	}
}
