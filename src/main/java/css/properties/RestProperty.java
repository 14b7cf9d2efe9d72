/*
 * Expands the rest shorthand by handing value terms to addValue once for rest-before and once for
 * rest-after.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.collections2.List2;
import color.parse.CollectingValueParser;
import css.parse.property.PropertyHandler;
import css.parse.property.Term;
import css.parse.property.ValueNode;
import app.html.engine.core.css.internal.cssom.StyleSheet;

/**
 * Shorthand for the "rest-before" and "rest-after" properties: two values
 * set them separately, a single value sets both.
 */
public class RestProperty extends CollectingValueParser {
    @Override
    public String getName() {
        return "rest"; //$NON-NLS-1$
    }

    @Override
    public void apply(StyleSheet ctx, PropertyHandler h, Term pv, boolean imp)
    {
        // A following term means two values were given, and only entries 0 and 1 of the detached
        // list are read: the first for rest-before and the second for rest-after.
        if (pv.getNext() != null) {
            // separate before and after values

            List2<Term> values = ValueNode.detachToList(pv);

            addValue(h, "rest-before", values.get(0), imp); //$NON-NLS-1$
            addValue(h, "rest-after", values.get(1), imp); //$NON-NLS-1$
        }
        else {
            // apply the single value to both 'rest-before' and 'rest-after'
            addValue(h, "rest-before", pv, imp); //$NON-NLS-1$
            addValue(h, "rest-after", pv, imp); //$NON-NLS-1$
        }
    }

    @Override
    public PropertyId getResultType() {
        return PropertyId.REST;
    }
}
