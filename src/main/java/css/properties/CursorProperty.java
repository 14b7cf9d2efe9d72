/*
 * Supplies the cursor value parser with the name "cursor", its value type and a table of seventeen
 * keywords, from auto through progress, including the eight compass resize forms. The inherited
 * parser does all the matching.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class CursorProperty extends IdentifierValueParser {

    /**
     * Built once at class load and shared across instances; a keyword that is absent from this
     * table is not matched by it.
     */
    private static StringKeyedTable<CodedItem> keywords;

    static {
        keywords = new StringKeyedTable<CodedItem>();
        keywords.put("auto", ColorConstants.AUTO);
        keywords.put("crosshair", ColorConstants.CROSSHAIR);
        keywords.put("default", ColorConstants.DEFAULT);
        keywords.put("pointer", ColorConstants.POINTER);
        keywords.put("move", ColorConstants.MOVE);
        // The resize keywords are listed by direction (e, ne, nw, n, se, sw, s, w), and each maps
        // to its own constant.
        keywords.put("e-resize", ColorConstants.E_RESIZE);
        keywords.put("ne-resize", ColorConstants.NE_RESIZE);
        keywords.put("nw-resize", ColorConstants.NW_RESIZE);
        keywords.put("n-resize", ColorConstants.N_RESIZE);
        keywords.put("se-resize", ColorConstants.SE_RESIZE);
        keywords.put("sw-resize", ColorConstants.SW_RESIZE);
        keywords.put("s-resize", ColorConstants.S_RESIZE);
        keywords.put("w-resize", ColorConstants.W_RESIZE);
        keywords.put("text", ColorConstants.TEXT);
        keywords.put("wait", ColorConstants.WAIT);
        keywords.put("help", ColorConstants.HELP);
        keywords.put("progress", ColorConstants.PROGRESS);
    }

    @Override
    public String getName() {
        return "cursor";
    }

    @Override
    public StringKeyedTable<CodedItem> getKeywords() {
        return keywords;
    }

    @Override
    public PropertyId getResultType() {
        return PropertyId.CURSOR;
    }

}
