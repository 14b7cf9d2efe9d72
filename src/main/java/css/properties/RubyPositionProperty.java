/*
 * Declares ruby-position for the inherited IdentifierValueParser. It pairs the name and PropertyId
 * with a static table that maps before, after, inter-character and inline to CodedItem constants.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class RubyPositionProperty extends IdentifierValueParser {
    /**
     * Shared by all instances; getKeywords returns this table itself, filled once when the class
     * loads.
     */
    private static StringKeyedTable<CodedItem> keywords = new StringKeyedTable<>();
    
    static {
        keywords.put("before", ColorConstants.BEFORE);
        keywords.put("after", ColorConstants.AFTER);
        keywords.put("inter-character", ColorConstants.INTER_CHARACTER);
        keywords.put("inline", ColorConstants.INLINE);
    }
    
    @Override
    public String getName() { return "ruby-position"; }
    
    @Override
    public StringKeyedTable<CodedItem> getKeywords() { return keywords; }
    
    @Override
    public PropertyId getResultType() { return PropertyId.RUBY_POSITION; }
}
