/*
 * Wraps a CSS identifier string as a coded item and writes it back unchanged as CSS. The item's
 * tag is 21 by default, or 23 when it is built through ofQuoted. Two identifiers are equal only
 * when both the tag code and the text match.
 */
package app.css.value;

import app.array2.ObjectUtil;
import app.array2.ShortUtil;
import app.array2.StringUtils2;
import app.model.node.CodedItem;
import app.arrays.TypeUtil;

/**
 * Represents an identifier in CSS.
 */
public class IdentValue extends BitReader {

    /**
     * Represents an identifier
     */
    public IdentValue(String ident) {
        // Plain identifiers get tag 21, while ofQuoted passes 23 instead.
        this(ident, (short) 21);
    }

    private String text;

    public IdentValue(String ident, short tagId) {
        super(tagId);
        this.text = ident;
    }

    public static IdentValue of(String text) {
        return new IdentValue(text);
    }

    public static IdentValue ofQuoted(String text) {
        return new IdentValue(text, (short) 23);
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    protected final boolean isSameAs(CodedItem that) {
        IdentValue casted = TypeUtil.applyStyleName(that, IdentValue.class);
        // When the lookup yields no IdentValue, the items are unequal. The identity check that
        // follows skips the field comparison for the same object.
        if (ObjectUtil.isSame(null, casted)) {
            return false;
        }
        if (ObjectUtil.isSame(this, casted)) {
            return true;
        }
        // The tag code takes part in equality, so a quoted and an unquoted identifier with the
        // same text are not equal.
        return ShortUtil.shortEquals(getCode(), casted.getCode()) &&
                StringUtils2.equalsOrSame(this.text, casted.text);
    }

    @Override
    public String toCss() {
        return text;
    }
}
