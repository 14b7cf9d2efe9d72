/*
 * Defines the word-wrap property with two keywords, normal and break-word, given to the
 * IdentifierValueParser base through getKeywords.
 */
package css.properties;

import app.layout.model.PropertyId;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;

public class WordWrapProperty extends IdentifierValueParser {
	
	/**
	 * Static and filled at class load, so every instance and every getKeywords caller shares one
	 * table and no copy is made.
	 */
	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("normal",
                ColorConstants.NORMAL);
		KEYWORDS.put("break-word",
                ColorConstants.BREAK_WORD);
	}
	
	@Override
	public String getName() {
		return "word-wrap";
	}
	
	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}
	
	@Override
	public PropertyId getResultType() {
		return PropertyId.WORD_WRAP;
	}
}
