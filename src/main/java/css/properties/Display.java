/*
 * Declares the display property as a keyword-only parser. A class-wide table maps each accepted
 * display keyword to a ColorConstants value, and getKeywords hands that table to the KeywordValueParser
 * base whose method it overrides.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.KeywordValueParser;
import tables.StringKeyedTable;

public class Display extends KeywordValueParser {

    /**
     * Static, so every Display instance shares one table, filled once by the static initializer
     * before any instance can return it; entries added here change what every instance accepts.
     */
    private static StringKeyedTable<CodedItem> keywords = new StringKeyedTable<CodedItem>();

    static {
        // Keys are lowercase strings, one entry per keyword, sixteen in all ending with none.
        keywords.put("inline", ColorConstants.INLINE);
        keywords.put("block", ColorConstants.BLOCK);
        keywords.put("list-item", ColorConstants.LIST_ITEM);
        keywords.put("run-in", ColorConstants.RUN_IN);
        keywords.put("inline-block", ColorConstants.INLINE_BLOCK);
        keywords.put("table", ColorConstants.TABLE);
        keywords.put("inline-table", ColorConstants.INLINE_TABLE);
        keywords.put("table-row-group", ColorConstants.TABLE_ROW_GROUP);
        keywords.put("table-header-group", ColorConstants.TABLE_HEADER_GROUP);
        keywords.put("table-footer-group", ColorConstants.TABLE_FOOTER_GROUP);
        keywords.put("table-row", ColorConstants.TABLE_ROW);
        keywords.put("table-column-group", ColorConstants.TABLE_COLUMN_GROUP);
        keywords.put("table-column", ColorConstants.TABLE_COLUMN);
        keywords.put("table-cell", ColorConstants.TABLE_CELL);
        keywords.put("table-caption", ColorConstants.TABLE_CAPTION);
        keywords.put("none", ColorConstants.NONE);
    }

    @Override
    public String getName() {
        return "display";
    }

    @Override
    public StringKeyedTable<CodedItem> getKeywords() {
        return keywords;
    }

    @Override
    public PropertyId getResultType() {
        return PropertyId.DISPLAY;
    }

}
