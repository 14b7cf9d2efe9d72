/*
 * Declares column-gap on KeywordValueParser, whose keyword set here is only normal, held in a
 * static table shared by every instance and returned by getKeywords.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.KeywordValueParser;
import tables.StringKeyedTable;

public class ColumnGap extends KeywordValueParser {

    /**
     * Populated once by the static block below.
     */
    private static StringKeyedTable<CodedItem> keywords = new StringKeyedTable<CodedItem>();

    static {
        keywords.put("normal", ColorConstants.NORMAL);
    }

    @Override
    public String getName() {
        return "column-gap";
    }

    @Override
    public StringKeyedTable<CodedItem> getKeywords() {
        return keywords;
    }

    @Override
    public PropertyId getResultType() {
        return PropertyId.COLUMN_GAP;
    }

}
