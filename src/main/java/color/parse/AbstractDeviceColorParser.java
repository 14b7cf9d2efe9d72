/*
 * Wraps the child of a term of type 44, 45 or 46 in a NodeHandle tagged 28, 29 or 30 respectively.
 */
package color.parse;

import css.parse.property.ParseErrors;
import css.parse.property.Term;
import app.css.value.NodeHandle;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import app.model.node.CodedItem;

abstract class AbstractDeviceColorParser extends ValueParser {

    @Override
    public CodedItem parse(final Term term, final StyleSheet info) {
        switch (term.getType()) {
            case 44:
                return new NodeHandle(term.getFloatValue(), (short) 28);
            case 45:
                return new NodeHandle(term.getFloatValue(), (short) 29);
            case 46:
                return new NodeHandle(term.getFloatValue(), (short) 30);
            // There is no further fallback, so subclasses that delegate here through super.parse
            // get an invalid-type error for any other term type.
            default:
                throw ParseErrors.unsupportedUnit(term.getType());
        }
    }
}
