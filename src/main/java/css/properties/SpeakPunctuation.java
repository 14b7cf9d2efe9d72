/*
 * Defines speak-punctuation as an identifier-only property that accepts the words code and none,
 * maps them to their ColorConstants items and reports them as SPEAK_PUNCTUATION.
 */
package css.properties;

import app.layout.model.PropertyId;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;

public class SpeakPunctuation extends IdentifierValueParser {

	/**
	 * Static and filled once at class load, so every instance returns the same table from
	 * getKeywords.
	 */
	private static StringKeyedTable<CodedItem> VALUES = new StringKeyedTable<CodedItem>();
	
	static {
		VALUES.put("code", ColorConstants.CODE);
		VALUES.put("none", ColorConstants.NONE);
	}
	
	@Override
	public String getName() {
		return "speak-punctuation";
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return VALUES;
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.SPEAK_PUNCTUATION;
	}
}
