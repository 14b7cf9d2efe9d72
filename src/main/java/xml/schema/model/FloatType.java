/*
 * Schema value type for float values; parsing builds a wrapped value, and comparison works on
 * Float objects taken out of their wrappers.
 */
package xml.schema.model;

public final class FloatType extends BaseValue {

    FloatType() {
        whitespace = 2;
    }

    @Override
    final int getTag() {
        return HIGH_MASK;
    }

    @Override
    public final int getArity() {
        return 15;
    }

    final app.arrays.DeepCopyable createValue(String token, StringTranslator parser, Context2 context) {
        return new app.collect.Value<>(ValueConverter.lookupValue(normalize(token)));
    }

    /**
     * Returns 0 for equal values, -1 or 1 by numeric order, and 2 when either side is not a
     * Float. When the values are unequal and f1 < f2 is false, as with a NaN operand, the result
     * is 1.
     */
    @Override
    final int compareKind(Object o1, Object o2) {
        Object objA = unwrap(o1);
        Object objB = unwrap(o2);
        if (objA instanceof Float && objB instanceof Float) {
            final Float f1 = (Float) objA;
            final Float f2 = (Float) objB;
            if (app.arrays.ObjectHelper.objectEquals(f1, f2) || f1.floatValue() == f2.floatValue())
                return 0;
            else
                return f1 < f2 ? -1 : 1;
        } else
            return 2;
    }

    @Override
    public final Object parseValue(String s, StringTranslator context, Context2 attributeContext) {
        return createValue(s, context, attributeContext);
    }
}
