/*
 * Declares text-height for the inherited IdentifierValueParser. It supplies the name, the
 * PropertyId and a static table mapping auto, font-size, text-size and max-size to CodedItem
 * constants, returned by getKeywords.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class TextHeightProperty extends IdentifierValueParser {
    /**
     * Shared by all instances; here font-size is a keyword value of this property, not a property
     * name.
     */
    private static StringKeyedTable<CodedItem> keywords = new StringKeyedTable<>();
    
    static {
        keywords.put("auto", ColorConstants.AUTO);
        keywords.put("font-size", ColorConstants.FONT_SIZE);
        keywords.put("text-size", ColorConstants.TEXT_SIZE);
        keywords.put("max-size", ColorConstants.MAX_SIZE);
    }
    
    @Override
    public String getName() { return "text-height"; }
    
    @Override
    public StringKeyedTable<CodedItem> getKeywords() { return keywords; }
    
    @Override
    public PropertyId getResultType() { return PropertyId.TEXT_HEIGHT; }
}
