/*
 * Creates a boolean array of the given length, set all true only when the fill value is Boolean
 * true.
 */
package array.factory;

import java.util.Arrays;

final class BooleanArrayFactory implements ArrayFactory.ArrayCreator {
    @Override
    public final Object newArray(int length, Object fillValue) {
        boolean[] array = new boolean[length];
        if (fillValue instanceof Boolean) {
            boolean value = (Boolean)fillValue;
            // A false fill needs no work, since new boolean arrays already start false.
            if (value) {
                Arrays.fill(array, true);
            }
        }

        return array;
    }
}
