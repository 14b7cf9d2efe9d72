/*
 * Creates a byte array of the given length, filled only when the fill value is a non-zero Byte.
 */
package array.factory;

import java.util.Arrays;

final class ByteArrayFactory implements ArrayFactory.ArrayCreator {
    @Override
    public final Object newArray(int length, Object fillValue) {
        byte[] array = new byte[length];
        // A null fill or any other boxed type leaves zeros.
        if (fillValue instanceof Byte) {
            byte value = (Byte)fillValue;
            if (value != 0) {
                Arrays.fill(array, value);
            }
        }

        return array;
    }
}
