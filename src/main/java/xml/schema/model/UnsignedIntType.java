/*
 * Schema value type for unsigned 32-bit integers held in Long values, which it orders by their low
 * 32 bits.
 */
package xml.schema.model;

class UnsignedIntType extends LongComparator {

    @Override
    public int getArity() {
        return 49;
    }

    @Override
    app.arrays.DeepCopyable createValue(String token, StringTranslator parser, Context2 context) {
        return new app.collect.Value<>(ValueConverter.getEnumValue(normalize(token)));
    }

    @Override
    int compareKind(Object o1, Object o2) {
        // Values that are not both Long after unwrapping give 2 instead of an ordering. The mask
        // reads each Long as unsigned 32-bit, so -1L becomes 4294967295 and orders after 1L.
        Object objA = BaseValue.unwrap(o1);
        Object objB = BaseValue.unwrap(o2);

        if (objA instanceof Long && objB instanceof Long) {
            final Long uaL = (Long) objA;
            final Long ubL = (Long) objB;
            if (app.arrays.ObjectHelper.objectEquals(uaL, ubL))
                return 0;
            else
                return (uaL & 0xffffffffL) < (ubL & 0xffffffffL) ? -1 : 1;
        } else
            return 2;
    }

    @Override
    public Object parseValue(String token, StringTranslator parser, Context2 context) {
        return createValue(token, parser, context);
    }
}
