/*
 * Creates a long array of the given length, filled only when the fill value is a Long other than
 * 0L.
 */
package array.factory;

import java.util.Arrays;

final class LongArrayFactory implements ArrayFactory.ArrayCreator {
    @Override
    public final Object newArray(int length, Object fillValue) {
        long[] array = new long[length];
        // An Integer fill, even 5, fails this check and yields zeros.
        if (fillValue instanceof Long) {
            long value = (Long)fillValue;
            if (value != 0L) {
                Arrays.fill(array, value);
            }
        }

        return array;
    }
}
