/*
 * Defines the hyphens property with three keywords, handed to the IdentifierValueParser base
 * through getKeywords.
 */
package css.properties;

import app.layout.model.PropertyId;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;

public class HyphensProperty extends IdentifierValueParser {
    /**
     * Built once at class load and shared by all instances; the none and auto entries map to the
     * same constants TextJustifyProperty uses for those words.
     */
    private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

    static {
        KEYWORDS.put("none", ColorConstants.NONE);
        KEYWORDS.put("manual", ColorConstants.MANUAL);
        KEYWORDS.put("auto", ColorConstants.AUTO);
    }

    @Override
    public String getName() {
        return "hyphens";
    }

    @Override
    public StringKeyedTable<CodedItem> getKeywords() {
        return KEYWORDS;
    }

    @Override
    public PropertyId getResultType() {
        return PropertyId.HYPHENS;
    }
}
