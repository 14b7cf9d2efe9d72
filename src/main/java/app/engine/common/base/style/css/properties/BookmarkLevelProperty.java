/*
 * Defines bookmark-level, which takes the keyword none or a number with a unit; the inherited
 * parser reads both, and results are tagged BOOKMARK_LEVEL.
 */
package app.engine.common.base.style.css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.KeywordValueParser;
import tables.StringKeyedTable;

public class BookmarkLevelProperty extends KeywordValueParser {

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
		return "bookmark-level";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.BOOKMARK_LEVEL;
	}
}
