/*
 * Converts a single pause-before term into a NodeHandle, choosing the handle's short code from the
 * term's type and carrying over the term's alternate value.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.css.value.NodeHandle;
import color.parse.ValueParser;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import css.parse.property.ParseErrors;
import css.parse.property.Term;
import app.model.node.CodedItem;

public class PauseBeforeProperty extends ValueParser {

    @Override
    public String getName() {
        return "pause-before";
    }

    @Override
    public CodedItem parse(final Term value, final StyleSheet stylesheet) {
        // Only types 31, 32 and 23 are accepted, mapped to codes 14, 15 and 2 respectively; every
        // other type throws.
        switch (value.getType()) {
            case 31: {
                return new NodeHandle(value.getFloatValue(), (short) 14);
            }
            case 32: {
                return new NodeHandle(value.getFloatValue(), (short) 15);
            }
            case 23: {
                return new NodeHandle(value.getFloatValue(), (short) 2);
            }
            default: {
                throw ParseErrors.unsupportedUnit(value.getType());
            }
        }
    }

    @Override
    public PropertyId getResultType() {
        return PropertyId.PAUSE_BEFORE;
    }
}
