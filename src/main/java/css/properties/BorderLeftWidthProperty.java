/*
 * Declares border-left-width for the inherited KeywordValueParser. It gives the name, the
 * PropertyId and the thin, medium and thick keywords, which getKeywords hands over from one static
 * table.
 */
package css.properties;

import color.parse.KeywordValueParser;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import tables.StringKeyedTable;

public class BorderLeftWidthProperty extends KeywordValueParser {
    /**
     * Shared by all instances and filled once at class load, before any getKeywords call can
     * return it.
     */
    private static StringKeyedTable<CodedItem> keywords = new StringKeyedTable<>();
    
    static {
        keywords.put("thin", ColorConstants.THIN);
        keywords.put("medium", ColorConstants.MEDIUM);
        keywords.put("thick", ColorConstants.THICK);
    }
    
    @Override
    public String getName() { return "border-left-width"; }
    
    @Override
    public StringKeyedTable<CodedItem> getKeywords() { return keywords; }
    
    @Override
    public PropertyId getResultType() { return PropertyId.BORDER_LEFT_WIDTH; }
}
