/*
 * Parses white-space as a keyword property. It uses the parent's identifier parsing and adds one
 * change: a result of ColorConstants.INITIAL is swapped for the value returned by getNormalValue.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import css.parse.property.Term;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import tables.StringKeyedTable;

public class WhiteSpace extends IdentifierValueParser {
    private static StringKeyedTable<CodedItem> NAMED_VALUES;
    static {
        NAMED_VALUES = new StringKeyedTable<>();
        NAMED_VALUES.put("normal", ColorConstants.NORMAL);
        NAMED_VALUES.put("pre", ColorConstants.PRE);
        NAMED_VALUES.put("nowrap", ColorConstants.NOWRAP);
        NAMED_VALUES.put("pre-wrap", ColorConstants.PRE_WRAP);
        NAMED_VALUES.put("pre-line", ColorConstants.PRE_LINE);
    }

    @Override
    public String getName() {
        return "white-space";
    }

    @Override
    public CodedItem parse(Term value, StyleSheet styleSheet) {
        CodedItem ret = super.parse(value, styleSheet);
        // The test is by reference, so only the INITIAL constant itself is swapped. For example,
        // initial yields NORMAL, while pre passes through unchanged.
        return (ret == ColorConstants.INITIAL)? getNormalValue() : ret;
    }

    @Override
    public StringKeyedTable<CodedItem> getKeywords() {
        return NAMED_VALUES;
    }

    @Override
    public PropertyId getResultType() {
        return PropertyId.WHITE_SPACE;
    }

    /**
     * It is public and not final, so a subclass can change what initial resolves to without
     * overriding parse.
     */
    public CodedItem getNormalValue() {
        return ColorConstants.NORMAL;
    }

}
