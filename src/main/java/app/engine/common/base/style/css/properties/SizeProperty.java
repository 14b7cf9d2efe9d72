/*
 * Defines size as a list of values read one by one: the keywords auto, portrait and landscape,
 * numbers with units, strings and urls. Results are tagged SIZE.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import tables.StringKeyedTable;

public class SizeProperty extends ValueListParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("auto", ColorConstants.AUTO);
		KEYWORDS.put("portrait", ColorConstants.PORTRAIT);
		KEYWORDS.put("landscape", ColorConstants.LANDSCAPE);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "size";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.SIZE;
	}
}
