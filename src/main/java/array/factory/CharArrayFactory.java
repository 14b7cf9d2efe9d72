/*
 * Creates a char array of the given length, filled only when the fill value is a Character other
 * than char 0.
 */
package array.factory;

import java.util.Arrays;

final class CharArrayFactory implements ArrayFactory.ArrayCreator {
    @Override
    public final Object newArray(int length, Object fillValue) {
        char[] array = new char[length];
        if (fillValue instanceof Character) {
            char value = (Character)fillValue;
            // Char 0 is the array's default, so filling is skipped.
            if (value != 0) {
                Arrays.fill(array, value);
            }
        }

        return array;
    }
}
