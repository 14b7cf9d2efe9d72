/*
 * Creates a short array of the given length, filling it only when the fill value is a non-zero
 * Short.
 */
package array.factory;

import java.util.Arrays;

final class ShortArrayFactory implements ArrayFactory.ArrayCreator {
    @Override
    public final Object newArray(int length, Object fillValue) {
        short[] array = new short[length];
        if (fillValue instanceof Short) {
            short value = (Short)fillValue;
            // New arrays already hold zero, so a zero fill is skipped.
            if (value != 0) {
                Arrays.fill(array, value);
            }
        }

        return array;
    }
}
