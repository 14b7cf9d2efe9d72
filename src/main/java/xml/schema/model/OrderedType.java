/*
 * Schema value type whose values parse to TimeSpan: input is normalized, converted by
 * ValueConverter.toTimeSpan and ordered by compareKind.
 */
package xml.schema.model;

class OrderedType extends BaseValue {

    OrderedType() {
        super();

        this.whitespace = 2;
    }

    @Override
    public int getTypeId() {
        return 0;
    }

    @Override
    final int getTag() {
        return BaseValue.HIGH_MASK;
    }

    @Override
    public int getArity() {
        return 17;
    }

    // Returns -1, 0 or 1 for two time spans and 2 when the values are not comparable.
    @Override
    final int compareKind(final Object val1, final Object val2) {
        if ((val1 instanceof app.arrays.TimeSpan) && (val2 instanceof app.arrays.TimeSpan)) {
            int r;

            // Passes copies rather than the stored values; a negative result becomes -1 and a
            // positive one 1, so -7 gives -1.
            r = app.arrays.TimeSpan.compareValues(((app.arrays.TimeSpan) val1).copy(), ((app.arrays.TimeSpan) val2).copy());
            if (r < 0) {
                return -1;
            }
            else if (r > 0) {
                return 1;
            }
            return 0;
        }
        return 2;
    }

    app.arrays.DeepCopyable parseValue2(String str, StringTranslator translator, Context2 context) {
        app.arrays.DeepCopyable res;

        res = ValueConverter.toTimeSpan(normalize(str));
        return res;
    }

    @Override
    public Object parseValue(String val, StringTranslator translator, Context2 context) {
        Object r;

        // Returns parseValue2's result, so overriding parseValue2 changes both methods.
        r = parseValue2(val, translator, context);
        return r;
    }
}
