/*
 * Creates an int array of the given length, filled only when the fill value is a non-zero Integer.
 */
package array.factory;

import java.util.Arrays;

final class IntArrayFactory implements ArrayFactory.ArrayCreator {
    @Override
    public final Object newArray(int length, Object fillValue) {
        int[] array = new int[length];
        if (fillValue instanceof Integer) {
            int value = (Integer)fillValue;
            // New int arrays already hold zero, so a zero fill is skipped.
            if (value != 0) {
                Arrays.fill(array, value);
            }
        }

        return array;
    }
}
