/*
 * Defines quotes as a list of values read one by one: the keywords none, numbers with units,
 * strings and urls. Results are tagged QUOTES.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import tables.StringKeyedTable;

public class QuotesProperty extends ValueListParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("none", ColorConstants.NONE);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "quotes";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.QUOTES;
	}
}
