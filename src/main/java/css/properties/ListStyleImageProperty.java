/*
 * Declares list-style-image on top of GradientParser, adding the single keyword none through a
 * shared static table that getKeywords returns.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.GradientParser;
import tables.StringKeyedTable;

public class ListStyleImageProperty extends GradientParser {

    /**
     * ListStyle reads this same table to decide which shorthand identifiers belong to the image.
     */
    private static StringKeyedTable<CodedItem> keywords = new StringKeyedTable<CodedItem>();

    static {
        keywords.put("none", ColorConstants.NONE);
    }

    @Override
    public String getName() {
        return "list-style-image";
    }

    @Override
    public StringKeyedTable<CodedItem> getKeywords() {
        return keywords;
    }

    @Override
    public PropertyId getResultType() {
        return PropertyId.LIST_STYLE_IMAGE;
    }

}
