/*
 * Defines the hanging-punctuation property with five keywords, none, first, last, allow-end and
 * force-end, handed to the IdentifierValueParser base through getKeywords.
 */
package css.properties;

import app.layout.model.PropertyId;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;

public class HangingPunctuationProperty extends IdentifierValueParser {
	/**
	 * Created and filled once when the class loads. getKeywords returns this shared table itself,
	 * so each instance sees the same five entries.
	 */
	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("none",
                ColorConstants.NONE);
		KEYWORDS.put("first",
                ColorConstants.FIRST);
		KEYWORDS.put("last",
                ColorConstants.LAST);
		KEYWORDS.put("allow-end",
                ColorConstants.ALLOW_END);
		KEYWORDS.put("force-end",
                ColorConstants.FORCE_END);
	}
	
	@Override
	public String getName() {
		return "hanging-punctuation";
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.HANGING_PUNCTUATION;
	}
}
