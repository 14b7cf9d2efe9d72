/*
 * A datatype for long values. Text is normalized, parsed by LongValues into a Long and wrapped in
 * a Value, and comparisons unwrap both operands before ordering them.
 */
package xml.schema.model;

import app.arrays.DeepCopyable;
import app.arrays.ObjectHelper;
import app.collect.Value;

public class LongComparator extends TimeType {
    DeepCopyable createValue(String value, StringTranslator resolver, Context2 context) {
        return new Value<>(ValueConverter.parseLong(normalize(value)));
    }

    @Override
    int compareKind(Object left, Object right) {
        // Operands pass through BaseValue.unwrap before the type test, so only their unwrapped
        // forms need to be Long.
        left = BaseValue.unwrap(left);
        right = BaseValue.unwrap(right);

        // Two Longs give -1, 0 or 1; for example, 3 against 7 gives -1. Any other pairing, such as
        // a Long with a String, falls through to 2.
        if (left instanceof Long && right instanceof Long) {
            Long leftValue = (Long) left;
            Long rightValue = (Long) right;

            if (ObjectHelper.objectEquals(leftValue, rightValue)) {
                return 0;
            }

            if (leftValue < rightValue) {
                return -1;
            }

            return 1;
        }

        // values are not comparable
        return 2;
    }

    @Override
    public int getArity() {
        return 48;
    }

    @Override
    public Object parseValue(String value, StringTranslator resolver, Context2 context) {
        // Delegates to createValue, so both entry points parse the same way.
        return createValue(value, resolver, context);
    }
}
