/*
 * Declares the speak property for the inherited IdentifierValueParser. It pairs the name and
 * PropertyId with a static table mapping normal, none and spell-out to CodedItem constants, which
 * getKeywords returns.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class SpeakProperty extends IdentifierValueParser {
    /**
     * Static, so every instance shares this one table, filled once when the class loads.
     */
    private static StringKeyedTable<CodedItem> keywords = new StringKeyedTable<>();
    
    static {
        keywords.put("normal", ColorConstants.NORMAL);
        keywords.put("none", ColorConstants.NONE);
        keywords.put("spell-out", ColorConstants.SPELL_OUT);
    }
    
    @Override
    public String getName() { return "speak"; }
    
    @Override
    public StringKeyedTable<CodedItem> getKeywords() { return keywords; }
    
    @Override
    public PropertyId getResultType() { return PropertyId.SPEAK; }
}
