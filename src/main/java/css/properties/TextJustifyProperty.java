/*
 * Defines the text-justify property, mapping its four keywords to shared constants and handing
 * that table to the IdentifierValueParser base through getKeywords.
 */
package css.properties;

import app.layout.model.PropertyId;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;

public class TextJustifyProperty extends IdentifierValueParser {
    /**
     * Filled once by the static initializer when the class loads and shared by every instance;
     * getKeywords returns this same table rather than a copy, so changes made through it reach
     * every caller.
     */
    private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

    static {
        KEYWORDS.put("auto", ColorConstants.AUTO);
        KEYWORDS.put("none", ColorConstants.NONE);
        KEYWORDS.put("inter-word", ColorConstants.INTER_WORD);
        KEYWORDS.put("distribute", ColorConstants.DISTRIBUTE);
    }

	@Override
	public String getName() {
		return "text-justify";
	}

    @Override
    public StringKeyedTable<CodedItem> getKeywords() {
        return KEYWORDS;
    }

    @Override
    public PropertyId getResultType() {
        return PropertyId.TEXT_JUSTIFY;
    }
}
