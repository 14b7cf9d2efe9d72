/*
 * The double datatype of a schema (type code 16): its text is read as a Double (INF, -INF and NaN
 * included) and wrapped in a Value; comparison works on the Doubles taken out of their wrappers.
 */
package xml.schema.model;

public final class DoubleType extends BaseValue {

    DoubleType() {
        whitespace = 2;
    }

    @Override
    public int getArity() {
        return 16;
    }

    @Override
    public Object parseValue(String value, StringTranslator nameTable, Context2 nsResolver) {
        return new app.collect.Value<>(ValueConverter.parseNumber(normalize(value)));
    }

    /** 0 for equal values, -1 or 1 by numeric order (a NaN operand gives 1), 2 when either is no Double. */
    @Override
    int compareKind(Object o1, Object o2) {
        Object a = unwrap(o1);
        Object b = unwrap(o2);
        if (a instanceof Double && b instanceof Double) {
            if (a.equals(b) || ((Double) a).doubleValue() == ((Double) b).doubleValue())
                return 0;
            return (Double) a < (Double) b ? -1 : 1;
        }
        return 2;
    }
}
