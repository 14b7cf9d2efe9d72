/*
 * Supplies the keyword parser with the property name "speak-as", its value type and a fixed table
 * of five accepted keywords. The inherited parser does the matching, and this class only answers
 * its lookups.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.KeywordValueParser;
import tables.StringKeyedTable;

public class SpeakAsProperty extends KeywordValueParser {

    /**
     * Static, so the table is filled once at class load and shared by every instance. getKeywords
     * hands out this same table each time.
     */
    private static StringKeyedTable<CodedItem> keywords;

    static {
        keywords = new StringKeyedTable<CodedItem>();
        keywords.put("normal", ColorConstants.NORMAL);
        keywords.put("spell-out", ColorConstants.SPELL_OUT);
        keywords.put("digits", ColorConstants.DIGITS);
        keywords.put("literal-punctuation", ColorConstants.LITERAL_PUNCTUATION);
        keywords.put("no-punctuation", ColorConstants.NO_PUNCTUATION);
    }

    @Override
    public String getName() {
        return "speak-as";
    }

    @Override
    public StringKeyedTable<CodedItem> getKeywords() {
        return keywords;
    }

    @Override
    public PropertyId getResultType() {
        return PropertyId.SPEAK_AS;
    }
}
