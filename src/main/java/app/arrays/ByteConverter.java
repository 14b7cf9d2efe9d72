/*
 * Parses a string as a byte in a given base by passing the string, the base and the Callback
 * straight to ByteParser.parseByte, so validation, range limits and error behaviour are all decided
 * there.
 */
package app.arrays;

import app.numparse.ByteParser;

/**
 * A utility class to convert strings to byte values.
 */
public final class ByteConverter {

    /**
     * Converts the specified string to a corresponding byte value.
     *
     * @param value a string representation of a number
     * @param fromBase the base of the number in {@code value}
     * @param cb the format provider
     * @return a byte value that is equivalent to the number contained in
     * {@code value}
     */
    public static byte parseByte(String value, int fromBase, Callback cb) {
        return ByteParser.parseByte(value, fromBase, cb);
    }
}
