/*
 * Declares cue-before for the inherited KeywordValueParser. It supplies the name, the PropertyId and a
 * static keyword table whose only entry maps none to ColorConstants.NONE.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.KeywordValueParser;
import tables.StringKeyedTable;

public class CueBeforeProperty extends KeywordValueParser {
    /**
     * Filled once at class load and shared by every instance.
     */
    private static StringKeyedTable<CodedItem> keywords = new StringKeyedTable<>();
    
    static {
        keywords.put("none", ColorConstants.NONE);
    }
    
    @Override
    public String getName() { return "cue-before"; }
    
    @Override
    public StringKeyedTable<CodedItem> getKeywords() { return keywords; }
    
    @Override
    public PropertyId getResultType() { return PropertyId.CUE_BEFORE; }
}
