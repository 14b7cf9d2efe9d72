/*
 * Declares padding-left on ParsedPropertyBase and tightens its parse. The inherited result is
 * returned unchanged unless it is a ByteStream that is also a CounterIncrement or NodeHandle, in
 * which case a negative scaled value is rejected.
 */
package css.properties;

import app.css.value.ByteStream;
import app.css.value.CounterIncrement;
import app.css.value.NodeHandle;
import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import color.parse.ParsedPropertyBase;
import css.parse.property.ParseErrors;
import css.parse.property.Term;
import app.arrays.TypeUtil;
import app.html.engine.core.css.internal.cssom.StyleSheet;

public class PaddingLeft extends ParsedPropertyBase {

    @Override
    public String getName() {
        return "padding-left";
    }

    @Override
    public CodedItem parse(Term term, StyleSheet styleSheet) {
        CodedItem cv = super.parse(term, styleSheet);
        ByteStream value = TypeUtil.castTo(cv,
                ByteStream.class);

        if (value != null &&
                ((TypeUtil.isInstance(value, CounterIncrement.class)) ||
                        (TypeUtil.isInstance(value, NodeHandle.class)))) {
            // Negative values are not allowed.
            if (value.measure(value.getKind()) < 0.0F) {
                // For example, a scaled value of -2 throws here while exactly 0 passes, since the
                // test is strictly less than zero.
                throw ParseErrors.invalidPropertyValue(value.describe());
            }
        }

        return cv;
    }

    @Override
    public PropertyId getResultType() {
        return PropertyId.PADDING_LEFT;
    }

}
