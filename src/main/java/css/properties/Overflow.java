/*
 * Expands the overflow shorthand into overflow-x and overflow-y. The first term goes to overflow-x
 * and the second to overflow-y, each forwarded through the handler with the same important flag.
 */
package css.properties;

import app.collections2.List2;
import app.layout.model.PropertyId;
import color.parse.CollectingValueParser;
import css.parse.property.ParseErrors;
import css.parse.property.PropertyHandler;
import css.parse.property.Term;
import css.parse.property.ValueNode;
import app.html.engine.core.css.internal.cssom.StyleSheet;

public class Overflow extends CollectingValueParser {
    @Override
    public String getName() {
        return "overflow";
    }

    @Override
    public void apply(StyleSheet stylesheet, PropertyHandler h, Term value, boolean important) {
        // One or two values; a single value is used for both overflow-x and overflow-y
        List2<Term> values = ValueNode.detachToList(value);
        // A third term makes the whole declaration invalid, and the error text is that third term.
        if (values.size() > 2) {
            throw ParseErrors.invalidPropertyValue(values.get(2).toString());
        }
        // For "hidden" the list becomes [hidden, hidden], the same Term object twice, so the two
        // calls below need no special case. "hidden scroll" gives x hidden, y scroll.
        if (values.size() == 1) {
            values.add(values.get(0));
        }
        h.parseValue("overflow-x", values.get(0), important);
        h.parseValue("overflow-y", values.get(1), important);
    }

    @Override
    public PropertyId getResultType() {
        return PropertyId.OVERFLOW;
    }
}
