/*
 * Parses the stress property with the shared base parser and adds one extra check on the result.
 */
package css.properties;

import app.layout.model.PropertyId;
import css.parse.property.ParseErrors;
import css.parse.property.Term;
import color.parse.ParsedPropertyBase;
import app.css.value.ByteStream;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import app.model.node.CodedItem;

public class StressProperty extends ParsedPropertyBase {
    @Override
    public String getName() {
        return "stress";
    }
    
    @Override
    public CodedItem parse(Term unit, StyleSheet s) {
        // The base parser builds the value first. A byte stream passes only when its value is
        // exactly 1, and any other value throws an invalid-value error built from its description.
        // Results with any other code return unchanged.
        CodedItem p = super.parse(unit, s);
        // code 1 marks a byte stream value
        if (p.getCode() == 1) {
            ByteStream bytes = (ByteStream)p;
            if (bytes.measure(bytes.getKind()) != 1)
                throw ParseErrors.invalidPropertyValue(bytes.describe());
        }
        return p;
    }

    @Override
    public PropertyId getResultType() {
        return PropertyId.STRESS;
    }
}
