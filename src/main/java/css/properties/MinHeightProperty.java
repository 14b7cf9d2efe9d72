/*
 * Parses "min-height" through the inherited length parser. It then rejects a result that is a
 * CounterIncrement or a NodeHandle whose measure, taken at its own kind, is below zero.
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

public class MinHeightProperty extends ParsedPropertyBase {

    @Override
    public String getName() {
        return "min-height";
    }

    @Override
    public CodedItem parse(Term value, StyleSheet style) {
        CodedItem qq = super.parse(value, style);
        ByteStream f = TypeUtil.cast(qq, ByteStream.class);
        // A result that is not a ByteStream, or is some other ByteStream type, is returned as
        // parsed. Zero passes, so only a value such as -1 measured in its kind throws.
        if (f != null) {
            // Negative values are rejected.
            if (TypeUtil.isInstance(f, CounterIncrement.class) || 
                TypeUtil.isInstance(f, NodeHandle.class)) {
                if (f.measure(f.getKind()) < 0.0f) {
                    throw ParseErrors.invalidPropertyValue(f.describe());
                }
            }
        }
        return qq;
    }

    @Override
    public PropertyId getResultType() {
        return PropertyId.MIN_HEIGHT;
    }
}
