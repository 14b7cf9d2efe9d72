/*
 * Datatype that builds Integer-backed values from normalized lexical text and has an order
 * value of 50. It orders two Integer values by their low 16 bits, and parseValue simply
 * delegates to createValue.
 */
package xml.schema.model;

import app.arrays.DeepCopyable;
import app.arrays.ObjectHelper;
import app.collect.Value;

class IntegerDatatype extends UnsignedIntType {
    @Override
    public int getArity() {
        return 50;
    }

    @Override
    DeepCopyable createValue(String lexicalValue, StringTranslator typeInfo, Context2 nsm) {
        return new Value<>(ValueConverter.wrap(normalize(lexicalValue)));
    }

    @Override
    int compareKind(Object obj1, Object obj2) {
        obj1 = BaseValue.unwrap(obj1);
        obj2 = BaseValue.unwrap(obj2);
        // Both values are unwrapped first; if either one is not an Integer, the result is 2.
        if (obj1 instanceof Integer && obj2 instanceof Integer) {
            Integer num1 = (Integer) obj1;
            Integer num2 = (Integer) obj2;
            // Equal Integers return 0 before any masking. Otherwise 65537 against 2 compares 1
            // with 2 and returns -1, and 65536 against 0 compares 0 with 0 and returns 1.
            if (ObjectHelper.objectEquals(num1, num2)) {
                return 0;
            } else {
                // only the low 16 bits take part in the ordering
                if ((num1.intValue() & 0xffff) < (num2.intValue() & 0xffff)) {
                    return -1;
                } else {
                    return 1;
                }
            }
        } else {
            return 2;
        }
    }

    @Override
    public Object parseValue(String str, StringTranslator emptyValue, Context2 nsm) {
        return createValue(str, emptyValue, nsm);
    }
}
