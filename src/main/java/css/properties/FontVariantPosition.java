/*
 * Declares font-variant-position as a keyword-only property whose keywords normal, sub and super
 * map to shared constants. IdentifierValueParser, through getKeywords, does the actual
 * matching.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class FontVariantPosition extends IdentifierValueParser {
    /**
     * Filled once in the static block, and the same table is returned to every caller of
     * getKeywords.
     */
    private static StringKeyedTable<CodedItem> NAMED_VALUES;
    static {
        NAMED_VALUES = new StringKeyedTable<>();
        NAMED_VALUES.put("normal", ColorConstants.NORMAL);
        NAMED_VALUES.put("sub", ColorConstants.SUB);
        NAMED_VALUES.put("super", ColorConstants.SUPER);
    }

    @Override
    public String getName() {
        return "font-variant-position";
    }

    @Override
    public StringKeyedTable<CodedItem> getKeywords() {
        return NAMED_VALUES;
    }

    @Override
    public PropertyId getResultType() {
        return PropertyId.FONT_VARIANT_POSITION;
    }
}
