package app.arrays;

// The operator helpers of TypeUtil under the name part of the library calls them by.
public final class Operators extends TypeUtil {

    private Operators() {}

    public static long castToLong(Object value, int typeCode) {
        return toLong(value, typeCode);
    }
}
