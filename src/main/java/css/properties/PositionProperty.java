/*
 * Gives the position property its four keywords: static, relative, absolute and fixed. All lookup
 * and parsing comes from IdentifierValueParser, which reads this table through getKeywords and
 * tags results with the POSITION id.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class PositionProperty extends IdentifierValueParser {
    /**
     * The table is static, so every instance hands out the same table, and a put on the returned
     * table changes it for all of them.
     */
    private static StringKeyedTable<CodedItem> positionKeywords = new StringKeyedTable<>();

    static {
        // add the canonical valid property values
        positionKeywords.put("static", ColorConstants.STATIC); //$NON-NLS-1$
        positionKeywords.put("relative", ColorConstants.RELATIVE); //$NON-NLS-1$
        positionKeywords.put("absolute", ColorConstants.ABSOLUTE); //$NON-NLS-1$
        positionKeywords.put("fixed", ColorConstants.FIXED); //$NON-NLS-1$
    }

    @Override
    public String getName() {
        return "position"; //$NON-NLS-1$
    }

    @Override
    public StringKeyedTable<CodedItem> getKeywords() {
        return positionKeywords;
    }

    @Override
    public PropertyId getResultType() {
        return PropertyId.POSITION;
    }
}
