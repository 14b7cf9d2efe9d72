/*
 * Defines text-indent as a list of values read one by one: the keywords hanging and each-line,
 * numbers with units, strings and urls. Results are tagged TEXT_INDENT.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import tables.StringKeyedTable;

public class TextIndentProperty extends ValueListParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("hanging", ColorConstants.HANGING);
		KEYWORDS.put("each-line", ColorConstants.EACH_LINE);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "text-indent";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.TEXT_INDENT;
	}
}
