/*
 * Parses a 64-bit value from text starting at pos by delegating to LongParser with the caller's
 * provider.
 */
package app.array2;

import app.numparse.ValueParser;

/**
 * Long-integer reading helper.
 */
public final class LongAccess {

    public static long readLong(String text, int pos,
            Invocable provider) {
        return ValueParser.parseLong(text, pos, provider);
    }
}
