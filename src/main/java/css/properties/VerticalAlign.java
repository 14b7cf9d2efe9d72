/*
 * Declares vertical-align on KeywordValueParser, the same base ColumnGap uses, supplying eight
 * alignment keywords through a static table that getKeywords returns and that every instance
 * shares.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.KeywordValueParser;
import tables.StringKeyedTable;

public class VerticalAlign extends KeywordValueParser {

    /**
     * Static and filled once during class initialization, so adding a keyword here affects every
     * VerticalAlign instance at once.
     */
    private static StringKeyedTable<CodedItem> keywords = new StringKeyedTable<CodedItem>();

    static {
        keywords.put("baseline", ColorConstants.BASELINE);
        keywords.put("sub", ColorConstants.SUB);
        keywords.put("super", ColorConstants.SUPER);
        keywords.put("top", ColorConstants.TOP);
        keywords.put("text-top", ColorConstants.TEXT_TOP);
        keywords.put("middle", ColorConstants.MIDDLE);
        keywords.put("bottom", ColorConstants.BOTTOM);
        keywords.put("text-bottom", ColorConstants.TEXT_BOTTOM);
    }

    @Override
    public String getName() {
        return "vertical-align";
    }

    @Override
    public StringKeyedTable<CodedItem> getKeywords() {
        return keywords;
    }

    @Override
    public PropertyId getResultType() {
        return PropertyId.VERTICAL_ALIGN;
    }

}
