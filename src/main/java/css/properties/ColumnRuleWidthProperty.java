/*
 * Declares column-rule-width for the inherited KeywordValueParser, with its name, its PropertyId
 * and the thin, medium and thick keywords exposed through getKeywords.
 */
package css.properties;

import color.parse.KeywordValueParser;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import tables.StringKeyedTable;

public class ColumnRuleWidthProperty extends KeywordValueParser {
    /**
     * Static and filled once at class load, so all instances return this same table.
     */
    private static StringKeyedTable<CodedItem> keywords = new StringKeyedTable<>();
    
    static {
        keywords.put("thin", ColorConstants.THIN);
        keywords.put("medium", ColorConstants.MEDIUM);
        keywords.put("thick", ColorConstants.THICK);
    }
    
    @Override
    public String getName() { return "column-rule-width"; }
    
    @Override
    public StringKeyedTable<CodedItem> getKeywords() { return keywords; }
    
    @Override
    public PropertyId getResultType() { return PropertyId.COLUMN_RULE_WIDTH; }
}
