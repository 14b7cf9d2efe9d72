/*
 * Supplies the ten border style keywords, from none to outset, for the border-top-style property.
 * IdentifierValueParser does the parsing and reads them through getKeywords, and the results carry
 * the BORDER_TOP_STYLE id.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class BorderTopStyleProperty extends IdentifierValueParser {
    /**
     * The table is filled once by the static initializer and shared by every instance.
     */
    private static StringKeyedTable<CodedItem> borderStyleKeywords = new StringKeyedTable<CodedItem>();

    static {
        borderStyleKeywords.put("none",    ColorConstants.NONE);   //$NON-NLS-1$
        borderStyleKeywords.put("hidden",  ColorConstants.HIDDEN);    //$NON-NLS-1$
        borderStyleKeywords.put("dotted",  ColorConstants.DOTTED);   //$NON-NLS-1$
        borderStyleKeywords.put("dashed",  ColorConstants.DASHED);
        borderStyleKeywords.put("solid",   ColorConstants.SOLID);  //$NON-NLS-1$
        borderStyleKeywords.put("double",  ColorConstants.DOUBLE);
        borderStyleKeywords.put("groove",  ColorConstants.GROOVE);
        borderStyleKeywords.put("ridge",   ColorConstants.RIDGE);
        borderStyleKeywords.put("inset",   ColorConstants.INSET);
        borderStyleKeywords.put("outset",  ColorConstants.OUTSET);
    }

    @Override
    public String getName() {
        // This name and the result type below are the only parts tied to the top side, because the
        // keyword table itself names no side.
        return "border-top-style"; //$NON-NLS-1$
    }

    @Override
    public StringKeyedTable<CodedItem> getKeywords() {
        return borderStyleKeywords;
    }

    @Override
    public PropertyId getResultType() {
        return PropertyId.BORDER_TOP_STYLE;
    }
}
