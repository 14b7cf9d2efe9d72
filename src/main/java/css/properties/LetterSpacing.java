/*
 * Parses letter-spacing as a length value, with normal as its only keyword, mapped to
 * ColorConstants.NORMAL.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.KeywordValueParser;
import tables.StringKeyedTable;

public class LetterSpacing extends KeywordValueParser {
    /**
     * Built once in the static block and shared by every instance through getKeywords.
     */
    private static StringKeyedTable<CodedItem> NAMED_VALUES;
    static {
        NAMED_VALUES = new StringKeyedTable<>();
        NAMED_VALUES.put("normal", ColorConstants.NORMAL);
    }

    @Override
    public String getName() {
        return "letter-spacing";
    }

    @Override
    public StringKeyedTable<CodedItem> getKeywords() {
        return NAMED_VALUES;
    }

    @Override
    public PropertyId getResultType() {
        return PropertyId.LETTER_SPACING;
    }
}
