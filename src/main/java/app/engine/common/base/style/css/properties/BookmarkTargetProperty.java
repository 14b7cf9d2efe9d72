/*
 * Defines bookmark-target as a list of values read one by one: the keywords self, numbers with
 * units, strings and urls. Results are tagged BOOKMARK_TARGET.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import tables.StringKeyedTable;

public class BookmarkTargetProperty extends ValueListParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("self", ColorConstants.SELF);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "bookmark-target";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.BOOKMARK_TARGET;
	}
}
