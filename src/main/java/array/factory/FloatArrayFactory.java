/*
 * Creates a float array of the given length, filled only when the fill value is a non-zero Float.
 */
package array.factory;

import java.util.Arrays;

final class FloatArrayFactory implements ArrayFactory.ArrayCreator {
    @Override
    public final Object newArray(int length, Object fillValue) {
        float[] array = new float[length];
        // A Double fill such as 1.5 fails this check and yields zeros.
        if (fillValue instanceof Float) {
            float value = (Float)fillValue;
            if (value != 0.0F) {
                Arrays.fill(array, value);
            }
        }

        return array;
    }
}
