/*
 * Holds a dimension built from a parser Term under tag 3, taking the term's type as width and its
 * text as unit. Equality looks at width and unit, while toCss emits only the unit text.
 */
package app.css.value;

import app.array2.ObjectUtil;
import app.array2.ShortUtil;
import app.array2.StringUtils2;
import app.model.node.CodedItem;
import css.parse.property.Term;
import app.arrays.TypeUtil;

/**
 * A dimension value.
 */
public class DimensionValue extends CodedItem {

    private short width;

    private String unit;

    /**
     * Represents a dimension.
     */
    public DimensionValue(Term term) {
        super((short) 3);
        // width stores the term's type code, not a measured length.
        this.width = term.getType();
        this.unit = term.getText();
    }

    @Override
    protected final boolean isSameAs(CodedItem that) {
        DimensionValue casted = TypeUtil.applyStyleName(that, DimensionValue.class);
        if (ObjectUtil.isSame(null, casted)) {
            return false;
        }
        if (ObjectUtil.isSame(this, casted)) {
            return true;
        }
        // both the term's type and its text must match.
        return ShortUtil.shortEquals(this.width, casted.width)
                && StringUtils2.equalsOrSame(this.unit, casted.unit);
    }

    @Override
    public String toCss() {
        return unit;
    }

    @Override
    public String describe() {
        return toCss();
    }
}
