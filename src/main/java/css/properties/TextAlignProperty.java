/*
 * Maps the text-align keywords left, right, center, justify and middle to shared CodedItem
 * constants that IdentifierValueParser looks up through getKeywords, and tags the parsed result
 * with the TEXT_ALIGN id.
 */
package css.properties;

import app.css.value.IdentValue;
import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import css.parse.property.Term;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import tables.StringKeyedTable;

public class TextAlignProperty extends IdentifierValueParser {
    private static StringKeyedTable<CodedItem> alignKeywords = new StringKeyedTable<>();

    static {
        // add the canonical valid property values
        alignKeywords.put("left", ColorConstants.LEFT); //$NON-NLS-1$
        alignKeywords.put("right", ColorConstants.RIGHT); //$NON-NLS-1$
        IdentValue centerValue = ColorConstants.CENTER;
        alignKeywords.put("center", centerValue); //$NON-NLS-1$
        alignKeywords.put("justify", ColorConstants.JUSTIFY); //$NON-NLS-1$

        // synonym for center
        alignKeywords.put("middle", centerValue); //$NON-NLS-1$
    }

    @Override
    public String getName() {
        return "text-align"; //$NON-NLS-1$
    }

    @Override
    public CodedItem parse(Term t, StyleSheet s) {
        CodedItem v = super.parse(t, s);
        // A parsed START value is not kept: it is replaced by getInitialValue, so it ends up as
        // LEFT, while every other result passes through unchanged.
        return v == ColorConstants.START ? getInitialValue() : v;
    }

    @Override
    public StringKeyedTable<CodedItem> getKeywords() {
        return alignKeywords;
    }

    @Override
    public PropertyId getResultType() {
        return PropertyId.TEXT_ALIGN;
    }

    public CodedItem getInitialValue() {
        return ColorConstants.LEFT;
    }
}
