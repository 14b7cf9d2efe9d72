/*
 * The long datatype of a schema (type code 43), derived from integer: its text is read as a 64-bit
 * Long, wrapped in a Value, and two values are ordered as Longs.
 */
package xml.schema.model;

import app.collect.Value;

public class AnyType extends DateType {

    @Override
    public int getArity() {
        return 43;
    }

    @Override
    public Object parseValue(String value, StringTranslator nameTable, Context2 nsResolver) {
        return new Value<>(ValueConverter.parseLong(normalize(value)));
    }

    @Override
    int compareKind(Object left, Object right) {
        left = unwrap(left);
        right = unwrap(right);
        if (left instanceof Long && right instanceof Long) {
            return Long.compare((Long) left, (Long) right);
        }
        // values are not comparable
        return 2;
    }
}
