/*
 * Parses "border-image-width", which may hold several terms. parse walks the term chain and feeds
 * each term on its own to the inherited keyword parser, so "auto" and the other values that parser
 * takes are accepted per term.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import app.model.node.ElementList;
import color.parse.KeywordValueParser;
import css.parse.property.Term;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import tables.StringKeyedTable;

public class BorderImageWidthProperty extends KeywordValueParser {

    private static StringKeyedTable<CodedItem> keywords;

    static {
        keywords = new StringKeyedTable<CodedItem>();
        keywords.put("auto", ColorConstants.AUTO);
    }

    @Override
    public String getName() {
        return "border-image-width";
    }
    
    @Override
    public CodedItem parse(Term value, StyleSheet style) {
        // Each term of the value is parsed on its own and collected into a list.
        ElementList row = new ElementList();
        Term t = value;
        // The loop follows getNext until null, so a null value gives an empty list. Term order is
        // kept: two terms yield a two-item list in the order they were written.
        while (t != null) {
            row.add(super.parse(t, style));
            t = t.getNext();
        }
        return row;
    }

    @Override
    public StringKeyedTable<CodedItem> getKeywords() {
        return keywords;
    }

    @Override
    public PropertyId getResultType() {
        return PropertyId.BORDER_IMAGE_WIDTH;
    }
}
