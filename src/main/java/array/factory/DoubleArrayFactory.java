/*
 * Creates a double array of the given length, filled only when the fill value is a non-zero
 * Double.
 */
package array.factory;

import java.util.Arrays;

final class DoubleArrayFactory implements ArrayFactory.ArrayCreator {
    @Override
    public final Object newArray(int length, Object fillValue) {
        double[] array = new double[length];
        if (fillValue instanceof Double) {
            double value = (Double)fillValue;
            // NaN compares unequal to zero, so a NaN fill does fill the array.
            if (value != 0.0D) {
                Arrays.fill(array, value);
            }
        }

        return array;
    }
}
