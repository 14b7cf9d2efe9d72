/*
 * Handles integer values. Parsing normalizes the key, converts it through TableDirectory and wraps
 * the result in a Value; the codec and parser arguments are not used. Comparison first unwraps
 * both sides with NumericType.unwrapValue and only orders two Integer results.
 */
package xpath.expr;

import app.arrays.DeepCopyable;
import app.array2.ObjectUtil;
import app.collect.Value;

/**
 * Type handler for integer values.
 */
class NumericHandler extends TypeHandler {

    /**
     * Determines the kind of type handler.
     */
    @Override
    public int getTypeCode(){
        return 44;
    }

    /**
     * Parses the given string into a value.
     */
    @Override
    public Object parse(String key, TextCodec parent, StringTransform parser){
        // Delegates to parseValue, so both entry points yield the same factory.
        return parseValue(key, parent, parser);
    }

    /**
     * Parses the given string into a value.
     */
    @Override
    DeepCopyable parseValue(String key, TextCodec parent, StringTransform parser){
        return new Value<>(TableDirectory.convert(normalize(key)));
    }

    /**
     * Compares two values.
     *
     * @param left                         First object.
     * @param right                        Second object.
     *
     * @return                          <code>-1</code> if left is less than right. <code>0</code> if left
     *                                  equals right. <code>1</code> if left is greater than right.
     *                                  <code>2</code> if the values are not both integers.
     */
    @Override
    int compareValues(Object left, Object right){
        // The values are unwrapped first, so wrapped enum-like inputs are compared by their
        // underlying value.
        Object a = NumericType.unwrapValue(left),
                b = NumericType.unwrapValue(right);

        if(a instanceof Integer && b instanceof Integer){
            // Equality is tested before ordering. For example, 3 against 7 fails the equality test
            // and 3 < 7 gives -1, while 7 against 3 gives 1.
            return ObjectUtil.equalsSafe((Integer)a, (Integer)b) ?
                    0
            :
                    ((Integer)a < (Integer)b) ? -1 : 1;
        }

        // Any other pair returns 2, including an Integer compared with a Long or with null.
        return 2;
    }
}
